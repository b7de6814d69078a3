/*
 * Logging wrappers: info goes out under the fixed tag "jrmf", errors under the caller's tag.
 */
package com.velnetor.rylib.common.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static void i(String msg) {
        Log.i("jrmf", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
