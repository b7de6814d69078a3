package com.altano.coreflow.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.galveza.view.AlertDialog;

/**
 * Tells the user that a record is time-locked: shows the lock message the server gave.
 */
public class TimeLockUtil {

    public static void showLockMsg(Context context, String msg) {
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
