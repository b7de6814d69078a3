/*
 * Stand-in for the QR scanner library's encoder (not the library): draws the QR code of a text with ZXing core's
 * QRCodeWriter, in the given colour on white, with an optional logo in its centre.
 */
package com.mylhyl.zxing.scanner.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QREncode {

    private static final int SIZE = 600;

    private int color = Color.BLACK;
    private String contents;
    private Bitmap logo;
    private int logoSize;

    public Bitmap encodeAsBitmap() {
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                pixels[y * SIZE + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        if (logo != null) {
            int size = logoSize > 0 ? Math.min(logoSize, SIZE / 4) : SIZE / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
            new Canvas(bitmap).drawBitmap(scaled, (SIZE - size) / 2f, (SIZE - size) / 2f, null);
        }
        return bitmap;
    }

    public static class Builder {
        private final QREncode encode = new QREncode();

        public Builder(Context context) {
        }

        public Builder setColor(int color) {
            encode.color = color;
            return this;
        }

        public Builder setContents(String contents) {
            encode.contents = contents;
            return this;
        }

        public Builder setLogoBitmap(Bitmap logo) {
            encode.logo = logo;
            return this;
        }

        public Builder setLogoBitmap(Bitmap logo, int size) {
            encode.logo = logo;
            encode.logoSize = size;
            return this;
        }

        public QREncode build() {
            return encode;
        }
    }
}
