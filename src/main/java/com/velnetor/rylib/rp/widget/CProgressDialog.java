/*
 * Progress dialog whose cancelability is fixed at construction and whose back key first calls an
 * overridable hook.
 */
package com.velnetor.rylib.rp.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 等待框；返回键交给 onBackButtonDown
 */
public class CProgressDialog extends ProgressDialog {

    public CProgressDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackButtonDown(event);
        }
        // Default key handling still runs after the hook; the hook cannot consume the event.
        return super.onKeyDown(keyCode, event);
    }

    protected void onBackButtonDown(KeyEvent event) {
    }

    public void close() {
        dismiss();
    }
}
