/*
 * Extends AYTextView with a copy action: textCopy greys the view's background and shows a small
 * popup just above it whose button puts the text on the clipboard. Once the popup closes, by its
 * button or otherwise, the background returns to defaultBackGroundColor. The popup is built on
 * first use and reused afterwards.
 */
package com.galveza.messagecenter.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.altano.appresource.view.AYTextView;
import com.altano.base.utils.DensityUtil;
import com.galveza.messagecenter.R;

public class CopyPasteTextView extends AYTextView {

    private PopupWindow pw;
    private String copyText;
    //获取这个textView 的原始背景色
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

    /**
     * The color restores the background after the popup closes and goes through Color.parseColor,
     * so it must be a form such as "#FFFFFF".
     */
    public void setDefaultBackGroundColor(String defaultBackGroundColor) {
        this.defaultBackGroundColor = defaultBackGroundColor;
    }

    /**
     * 文字复制
     */
    public void textCopy(String text) {
        setBackgroundColor(Color.parseColor("#CCCCCC"));
        createAlertDialog(text);
    }

    public void textCut() {

    }

    /**
     * 弹出复制用的PopupWindow
     */
    private void createAlertDialog(final String text) {
        // The click listener is attached only when the popup is first built, so it reads the text
        // from this field; otherwise a later call's text would never reach the clipboard.
        copyText = text;
        if (pw == null) {
            View v = View.inflate(getContext(), R.layout.messagecenter_copy_view, null);
            TextView copyTextView = ((TextView) v.findViewById(R.id.copy));

            pw = new PopupWindow(v,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);

            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(0));
            copyTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    //设置剪切板的内容
                    cmb.setText(copyText);
                    setBackgroundColor(Color.parseColor(defaultBackGroundColor));
                    pw.dismiss();
                }
            });
        }
        // Set on every call, replacing the previous listener; it also covers dismissal by a touch
        // outside the popup.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundColor(Color.parseColor(defaultBackGroundColor));
            }
        });
        int[] arrayOfInt = new int[2];
        this.getLocationOnScreen(arrayOfInt);
        // Gravity 0 places the popup by screen coordinates: at the view's left edge, 48dp above
        // its top.
        pw.showAtLocation(this, 0, arrayOfInt[0], arrayOfInt[1] - DensityUtil.dip2px(getContext(), 48));
    }
}
