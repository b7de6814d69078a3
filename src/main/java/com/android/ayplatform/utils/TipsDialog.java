/*
 * Builds the app's custom AlertDialog with the given message and a single negative button whose
 * click dismisses that dialog.
 */
package com.android.ayplatform.utils;

import android.app.Activity;
import android.view.View;

import com.android.ayplatform.view.AlertDialog;

public class TipsDialog {

    public static void showTipsDialog(Activity activity,String msg){
        AlertDialog dialog = new AlertDialog(activity);
        dialog.setMessage(msg);
        // The listener can reach dialog because the local is never reassigned, so it is
        // effectively final.
        dialog.setNegativeButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
