/*
 * createDialog builds the whole view in code: a centred vertical LinearLayout with 20dp padding,
 * holding a ProgressBar above a TextView. It keeps that TextView so that setMessage can change the
 * text later.
 */
package com.galveza.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行文字。
 */
public class CustomProgressDialog extends Dialog {

    private TextView messageView;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20dp in pixels; at density 2 this is 40.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        dialog.messageView = new TextView(context);
        dialog.messageView.setText("加载中...");
        layout.addView(dialog.messageView);
        dialog.setContentView(layout);
        // Only outside taps are turned off; the back key can still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setMessage(String message) {
        // messageView is set only by createDialog, so call this only on a dialog made there.
        messageView.setText(message);
    }
}
