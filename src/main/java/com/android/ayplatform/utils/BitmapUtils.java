package com.android.ayplatform.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the app, over the shared ones.
 */
public class BitmapUtils extends com.altano.base.utils.BitmapUtils {

    /**
     * Saves the bitmap as a JPEG at path; true only when it was written.
     */
    public static boolean saveBitmapWithResult(Bitmap bitmap, String path) {
        return saveImage(bitmap, path);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
