/*
 * Tidies URLs through Utils.replaceUrl and turns a content Uri from the media store into a file
 * Uri when a path can be found.
 */
package com.altano.appresource.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galveza.utils.Utils;

import java.io.File;

/**
 * 地址整理与 Uri 转换。
 */
public class UrlUtil {

    /**
     * 去掉拼接地址时产生的重复斜杠（协议后的 // 保留）。
     */
    public static String replaceUrl(String url) {
        return Utils.replaceUrl(url);
    }

    /**
     * 把相册返回的 content:// 地址换成文件地址；查不到文件路径时原样返回。
     */
    public static Uri toURIFromURI(Context context, Uri uri) {
        // A null Uri and any non-content scheme, such as file, are returned unchanged.
        if (uri == null || !"content".equals(uri.getScheme())) {
            return uri;
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri;
        }
        try {
            // An empty result or a null DATA value falls through to return the original Uri. The
            // finally closes the cursor on every path, including the early return.
            if (cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return Uri.fromFile(new File(path));
                }
            }
        } finally {
            cursor.close();
        }
        return uri;
    }
}
