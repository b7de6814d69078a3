/*
 * Builds paths under external storage and checks or creates files and folders there. getAppPath
 * joins the storage root with the package name and ends with a separator. The methods that take a
 * context resolve file names inside that folder.
 */
package com.galveza.corelibs.http.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件辅助Util
 */

public class CoreFileUtil {
    // 获取SD卡路径
    public static String getSD() {
        String filepath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        return filepath;
    }

    // 获取文件路径, 带/
    public static String getAppPath(Context context) {
        return getSD() + File.separator + context.getPackageName() + File.separator;
    }

    /**
     * 功能描述:判断文件是否存在
     *
     * @param context
     * @param fileName
     * @return
     */
    public static boolean isFileExists(Context context, String fileName) {
        // The name is resolved against the app folder, so a.txt means <storage>/<package>/a.txt.
        File file = new File(getAppPath(context), fileName);
        return file.exists();
    }

    /**
     * 功能描述:判断文件是否存在
     *
     * @param filePath 包含了文件的名称
     * @return
     */
    public static boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    // 创建目录, 已存在时返回true
    public static boolean createDir(String dir) {
        // mkdir creates only the last path segment, so this returns false when a parent folder is
        // missing.
        return !isFileExists(dir) ? new File(dir).mkdir() : true;
    }

    public static File createFile(Context context, String fileName) {
        return createFile(context, getAppPath(context), fileName);
    }

    public static File createFile(Context context, String parentPath, String fileName) {
        File file = null;
        try {
            File pictureFileDir = new File(parentPath);
            if (!pictureFileDir.exists()) {
                // mkdirs creates every missing parent. Its result is not checked, so a failure
                // shows up as an exception from createNewFile below.
                pictureFileDir.mkdirs();
            }

            file = new File(pictureFileDir, fileName);

            // An existing file is reused as it is, not emptied.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            // Any failure yields null, so callers must check the result.
            e.printStackTrace();
            file = null;
        }

        return file;
    }

}
