/*
 * Stand-in for the app's link to the built-in printer service of a handheld terminal (a device service this host does
 * not have): a plain printer, always connected, that prints the text it is given on the standard output and a picture
 * as a line with its size; the alignment commands have no effect on it.
 */
package com.android.ayplatform.activity.print.utils;

import android.graphics.Bitmap;

public class AidlUtil {

    private static final AidlUtil INSTANCE = new AidlUtil();

    public static AidlUtil getInstance() {
        return INSTANCE;
    }

    /** Whether the printer service is bound: the plain printer always is. */
    public boolean isConnect() {
        return true;
    }

    public void initPrinter() {
    }

    public void sendRawData(byte[] data) {
    }

    public void printText(String content, float size, boolean isBold, boolean isUnderLine) {
        System.out.print(content);
    }

    public void printBitmap(Bitmap bitmap) {
        System.out.println("[图片 " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
    }

    /** Feeds three lines of paper. */
    public void print3Line() {
        System.out.print("\n\n\n");
    }
}
