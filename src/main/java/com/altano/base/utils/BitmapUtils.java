/*
 * Saves bitmaps to disk as JPEG, turns base64 image text into a file under the app path's "image/"
 * folder, and straightens photos by their EXIF orientation. rotateBitmap decodes the image only
 * when a turn is needed and then writes the turned copy through saveImage. Failures are printed
 * and reported as false, null or the original path, never thrown to the caller.
 */
package com.altano.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存、旋转与 base64 转文件。
 */
public class BitmapUtils {

    /**
     * 以 jpg 写入 path，成功返回 true。
     */
    public static boolean saveImage(Bitmap bitmap, String path) {
        File file = new File(path);
        // getParentFile is null for a bare file name, so mkdirs is skipped; if the folder cannot
        // be made, opening the stream throws and false is returned.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG setting; the stream is closed by try-with-resources
            // whether compress succeeds or not.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把 base64 图片（可带 "data:image/png;base64," 前缀）写成应用目录下的文件，返回文件路径；失败返回 null。
     */
    public static String base64ToFile(Context context, String base64) {
        try {
            // With no comma, indexOf gives -1 and the whole string is decoded; for
            // "data:image/png;base64,AAAA" only "AAAA" is kept.
            String data = base64.substring(base64.indexOf(',') + 1);
            // Base64.decode throws IllegalArgumentException on malformed text, which the catch
            // turns into null.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // The name is the current time in milliseconds plus ".png", whatever format the bytes
            // hold, so two calls within the same millisecond target the same name.
            File file = FileUtil.createFile(context, FileUtil.getAppPath(context) + "image/", System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按照片的 EXIF 方向摆正图片；需要旋转时另存到应用目录并返回新路径，否则返回原路径。
     */
    public static String rotateBitmap(String path, Context context) {
        int degree = 0;
        try {
            // An unreadable file makes the constructor throw; the catch leaves degree at 0, so the
            // original path is returned.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations count; mirrored or transposed orientations also leave
            // degree at 0.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree == 0) {
            return path;
        }
        // decodeFile returns null when the file cannot be decoded, and then the unrotated path is
        // kept.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // A 90 or 270 degree turn swaps the sides, so a 4000x3000 photo becomes 3000x4000; passing
        // true applies filtering while resampling.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The copy is named "rotate_" plus the source file name, so turning two sources with the
        // same name writes to the same file.
        String newPath = FileUtil.getAppPath(context) + "image/rotate_" + new File(path).getName();
        return saveImage(rotated, newPath) ? newPath : path;
    }
}
