/*
 * Stand-in for the app's link to the built-in printer service of a handheld terminal (a device
 * service this host does not have): no printer is ever connected, so the print jobs report that
 * no printer is available; the print calls do nothing.
 */
package com.android.ayplatform.activity.print.utils;

import android.graphics.Bitmap;

public class AidlUtil {

    private static final AidlUtil INSTANCE = new AidlUtil();

    public static AidlUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the printer service is bound: never on this host. */
    public boolean isConnect() {
        return false;
    }

    public void initPrinter() {
    }

    public void sendRawData(byte[] data) {
    }

    public void printText(String content, float size, boolean isBold, boolean isUnderLine) {
    }

    public void printBitmap(Bitmap bitmap) {
    }

    public void print3Line() {
    }
}
