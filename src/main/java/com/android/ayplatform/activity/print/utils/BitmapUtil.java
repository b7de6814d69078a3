package com.android.ayplatform.activity.print.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Code images for the printer.
 */
public class BitmapUtil {

    /** Format 9 is a QR code. */
    private static final int FORMAT_QR_CODE = 9;

    /**
     * The content drawn as a black-on-white code of the given size, or null when the content is
     * empty, the format is not a QR code or the content cannot be encoded.
     */
    public static Bitmap generateBitmap(String content, int format, int width, int height) {
        if (content == null || content.isEmpty() || format != FORMAT_QR_CODE) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            return null;
        }
    }
}
