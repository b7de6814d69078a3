/*
 * Decodes, scales and saves bitmaps, building on the inherited saveImage.
 */
package com.galveza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 在 com.altano.base.utils.BitmapUtils 之外加上字节解码、缩放和随机文件名保存。
 */
public class BitmapUtils extends com.altano.base.utils.BitmapUtils {

    public static Bitmap Bytes2Bimap(byte[] data) {
        // Null or empty input returns null without calling the decoder. Bytes that cannot be
        // decoded also yield null.
        return data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Scales each axis separately, so the aspect ratio is not kept. For example, 200×100
        // scaled to 100×100 halves the width only.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 存到应用目录下以当前时间命名的 jpg，返回路径；失败返回 null。
     */
    public static String saveImageWithRandomPath(Bitmap bitmap, Context context) {
        // The file name is the current time in milliseconds under the app's image folder.
        String path = FileUtil.getAppPath(context) + "image/" + System.currentTimeMillis() + ".jpg";
        return saveImage(bitmap, path) ? path : null;
    }
}
