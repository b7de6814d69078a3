/*
 * Reads an image's pixel width and height without loading its pixels.
 */
package com.altano.base.utils;

import android.graphics.BitmapFactory;

/**
 * 图片尺寸。
 */
public class SizeUtil {

    /**
     * 只读图片头，返回 {宽, 高}。
     */
    public static long[] getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only the size fields and returns null
        // instead of a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the file cannot be decoded, both values are -1.
        return new long[]{options.outWidth, options.outHeight};
    }
}
