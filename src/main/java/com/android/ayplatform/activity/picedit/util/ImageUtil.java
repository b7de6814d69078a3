package com.android.ayplatform.activity.picedit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the photo preview's watermark.
 */
public class ImageUtil {

    /** The bitmap scaled by the factor. */
    public static Bitmap scale(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A copy of src with mark drawn at its bottom left, paddingLeft from the left and paddingBottom from the bottom. */
    public static Bitmap drawBmpToLeftBottom(Bitmap src, Bitmap mark, int paddingLeft, int paddingBottom) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(mark, paddingLeft, out.getHeight() - mark.getHeight() - paddingBottom, null);
        return out;
    }
}
