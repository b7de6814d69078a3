/*
 * Declares a callback that receives a result string and can return a result string.
 */
package com.android.ayplatform.activity.print.utils;

public interface PrinterCallback {
    void onReturnString(String result);
    String getResult();
}
