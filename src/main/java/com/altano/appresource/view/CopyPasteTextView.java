/*
 * A text view that, on textCopy, turns grey and shows a popup 48dp above itself with a copy button
 * that puts the text on the clipboard. The popup is built once and reused; copyText and the
 * dismiss listener are refreshed on each call. The background goes back to defaultBackGroundColor
 * when the button is clicked or the popup is dismissed.
 */
package com.altano.appresource.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altano.appresource.R;
import com.altano.base.utils.DensityUtil;

/**
 * 提供复制功能的TextView
 */
public class CopyPasteTextView extends AYTextView {

    /**
     * Created on first use and reused for every later copy.
     */
    private PopupWindow pw;

    /**
     * Text handed to the most recent textCopy call; copied when the popup is clicked.
     */
    private String copyText;

    /**
     * Parsed with Color.parseColor each time it is restored, so it must be a colour string that
     * method accepts.
     */
    private String defaultBackGroundColor = "#FFFFFF";

    public CopyPasteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    /**
     * Greys the view to mark what will be copied, then shows the popup.
     */
    public void textCopy(final String text) {

        this.setBackgroundColor(Color.parseColor("#CCCCCC"));

        createAlertDialog(text);

    }

    /**
     * 创建view界面及相关动作
     */
    private void createAlertDialog(final String text) {

        // Stored before the reuse check, so the one click listener always copies the latest text.
        copyText = text;

        if (pw == null) {
            View view = View.inflate(getContext(), R.layout.work_world_copy_view,null);
            final TextView copyView = (TextView) view.findViewById(R.id.copy);

            // A focusable popup with outside touch enabled closes on touches outside it, which
            // fires the dismiss listener below.
            pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // 设置外部可点击
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(0));

            copyView.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {

                    ClipboardManager clipboard = (ClipboardManager) getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(copyText);

                    CopyPasteTextView.this.setBackgroundColor(Color.parseColor(defaultBackGroundColor));

                    // Dismissing also runs the dismiss listener, restoring the colour a second
                    // time.
                    pw.dismiss();
                }
            });
        }

        /**
         * 设置消失时背景色恢复
         */
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                CopyPasteTextView.this.setBackgroundColor(Color.parseColor(defaultBackGroundColor));

            }
        });

        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // Placed at the view's left edge, 48dp above its top; a view at y=500 on a density-2
        // screen gets the popup at y=404.
        pw.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dip2px(getContext(), 48));

    }

    public void textCut() {

    }

}
