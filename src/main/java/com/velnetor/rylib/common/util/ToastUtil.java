/*
 * Posts the toast display to the main looper, so callers on any thread can use it. A null context
 * is ignored.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具：一个 Toast 反复使用，在主线程显示
 */
public class ToastUtil {
    static Toast toast;

    public static void showToast(Context context, String message) {
        if (context == null) {
            return;
        }
        // Passes the application context, so the posted runnable does not hold on to an activity.
        new Handler(Looper.getMainLooper()).post(new ToastShowRunnable(context.getApplicationContext(), message));
    }
}
