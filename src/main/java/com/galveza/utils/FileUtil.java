/*
 * Adds convenience overloads over the base file utilities. Several of them fall back to the
 * application Context or the app directory when none is passed. It also reads whole text files
 * from assets and writes bitmaps as JPEG files, and saveImageToGallery wraps saveImageReturnUri
 * and reports the outcome by toast.
 */
package com.galveza.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 应用目录下的文件读写，以及图片保存、assets 读取。
 */
public class FileUtil extends com.altano.base.utils.FileUtil {

    private static Context app() {
        // Returns the running Application through ActivityThread, so the overloads below need no
        // Context from their callers.
        return ActivityThread.currentApplication();
    }

    public static String get(String name) {
        return get(app(), name);
    }

    public static boolean save(String content, String name) {
        return save(content, name, getAppPath(app()));
    }

    public static String get(String name, String dir) {
        return read(new File(dir, name));
    }

    public static boolean save(String content, String name, String dir) {
        return write(new File(dir, name), content);
    }

    public static boolean deleteFile(String name) {
        return deleteFile(app(), name);
    }

    public static File createFailFile() {
        return createFailFile(getAppPath(app()) + "apk/failed.apk");
    }

    public static String getFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            byte[] buffer = new byte[in.available()];
            int off = 0;
            // Loops because one read may return fewer bytes than asked. It stops early at end of
            // stream, and only the bytes actually read are decoded.
            while (off < buffer.length) {
                int n = in.read(buffer, off, buffer.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(buffer, 0, off, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing asset, returns an empty string, so callers cannot
            // tell it apart from an empty file.
            return "";
        }
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole path comes back. For example,
        // "a/b.jpg" gives "b.jpg".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameWithoutSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Strips only the last extension: "x.tar.gz" gives "x.tar", and a name without a dot is
        // returned whole.
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * 把图片存为 AY_Platform 目录下的 jpg，返回它的 Uri；失败时返回 null。
     */
    public static Uri saveImageReturnUri(Context context, Bitmap bitmap) {
        File dir = new File(getSD(), "AY_Platform");
        File file = createFile(context, dir.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        // A null from createFile ends the save before any stream is opened.
        if (file == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the most detail and gives the largest JPEG. try-with-resources
            // closes the stream even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * 保存图片并通知相册。
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        Uri uri = saveImageReturnUri(context, bitmap);
        if (uri == null) {
            ToastUtil.getInstance().showToast("保存失败", ToastUtil.TOAST_TYPE.ERROR);
            return;
        }
        // The media scan broadcast makes the new file visible to gallery apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        ToastUtil.getInstance().showToast("图片已保存到" + uri.getPath(), ToastUtil.TOAST_TYPE.SUCCESS);
    }
}
