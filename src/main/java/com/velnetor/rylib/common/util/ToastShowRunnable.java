/*
 * Shows a message in the one Toast shared through ToastUtil.toast, creating it with this context
 * on first use and afterwards only replacing its text, so messages replace one another instead of
 * queuing.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;
import android.widget.Toast;

final class ToastShowRunnable implements Runnable{
    final Context context;
    final String message;

    ToastShowRunnable(Context context, String message) {
        this.context = context;
        this.message = message;

    }

    @Override
    public void run() {
        if (ToastUtil.toast == null) {
            ToastUtil.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.toast.setText(message);
        }
        ToastUtil.toast.show();
    }
}
