package com.galveza.component_chat.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.altano.base.utils.MimeTypeUtil;
import com.galveza.utils.ToastUtil;

import java.io.File;

/**
 * Opens a file by its URL with the app the system has for its type (the MIME type of its name's extension).
 */
public class MapTable {

    public static void openFile(Context context, String fileUrl) {
        Uri uri = Uri.parse(fileUrl);
        String type = MimeTypeUtil.getMIMEType(new File(uri.getPath() == null ? fileUrl : uri.getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().showLongToast("没有适合的软件打开该文件");
        }
    }
}
