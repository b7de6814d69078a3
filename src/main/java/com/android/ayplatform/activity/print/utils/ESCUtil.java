package com.android.ayplatform.activity.print.utils;

/**
 * ESC/POS commands sent to the printer as raw data.
 */
public class ESCUtil {

    private static final byte ESC = 0x1B;

    /** ESC a 1: centre the text that follows. */
    public static byte[] alignCenter() {
        return new byte[]{ESC, 'a', 1};
    }

    /** ESC a 0: left-align the text that follows. */
    public static byte[] alignLeft() {
        return new byte[]{ESC, 'a', 0};
    }
}
