package com.altano.base.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 按文件扩展名取 MIME 类型。
 */
public class MimeTypeUtil {

    public static String getMIMEType(File file) {
        return getMIMEType(file, "*/*");
    }

    public static String getMIMEType(File file, String defaultType) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name with no dot, such as "README", gives the default.
        if (dot < 0) {
            return defaultType;
        }
        // The extension is lowercased with Locale.ROOT, so "PHOTO.JPG" looks up "jpg" and gets
        // "image/jpeg".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type == null ? defaultType : type;
    }
}
