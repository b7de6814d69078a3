/*
 * Extends AYTextView with a copy popup: textCopy tints the view grey and shows a popup above it
 * whose copy button puts the given text on the clipboard. The popup is built once and then reused.
 * Closing it, whether by copying or by touching outside, restores the background color set through
 * setDefaultBackGroundColor.
 */
package com.android.ayplatform.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.galveza.utils.DensityUtil;

public class CopyPasteTextView extends AYTextView {
    private PopupWindow pw;
    /**
     * Parsed with Color.parseColor each time the highlight is cleared, so it must be in a form
     * that method accepts, such as "#RRGGBB"; an unparsable string throws at that moment rather
     * than when it is set.
     */
    private String defaultBackGroundColor = "#FFFFFF";
    // Text the popup's copy button puts on the clipboard
    private String textToCopy;

    public CopyPasteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CopyPasteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyPasteTextView(Context context) {
        this(context, null);
    }

    public void setDefaultBackGroundColor(String defaultBackGroundColor) {
        this.defaultBackGroundColor = defaultBackGroundColor;
    }

    public void textCopy(final String text) {
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        createAlertDialog(text);
    }

    public void textCut() {
    }


    /**
     * Only the first call inflates the popup. Later calls just update textToCopy, which the click
     * listener reads instead of the captured parameter, so each copy uses the latest text.
     */
    private void createAlertDialog(final String text) {
        textToCopy = text;
        if (pw == null) {
            View view = View.inflate(getContext(), R.layout.work_world_copy_view, null);
            TextView copy = view.findViewById(R.id.copy);

            pw = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

                    cm.setText(textToCopy);
                    setBackgroundColor(Color.parseColor(defaultBackGroundColor));
                   pw.dismiss();
                }
            });

        }


        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundColor(Color.parseColor(defaultBackGroundColor));
            }
        });


        int[] loc = new int[2];
        this.getLocationOnScreen(loc);
        // Places the popup at the view's left edge, 48 dp above its top, in screen coordinates.
        pw.showAtLocation(this, Gravity.NO_GRAVITY, loc[0], loc[1] - DensityUtil.dip2px(getContext(), 48));
    }
}
