package com.android.ayplatform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import java.io.File;

/**
 * The app's utils: the shared ones (click, time, size) and the file ones of
 * com.altano.appresource.util.Utils, which downloads into AY_Platform/fujian.
 */
public class Utils extends com.galveza.utils.Utils {

    public static void openFile(Context context, File file) {
        com.altano.appresource.util.Utils.openFile(context, file);
    }

    public static void getDownloadFile(Context context, String url, String name) {
        com.altano.appresource.util.Utils.getDownloadFile(context, url, name);
    }

    public static void getDownloadFile(Context context, String url, String name, Handler downloadHandler) {
        com.altano.appresource.util.Utils.getDownloadFile(context, url, name, downloadHandler);
    }

    public static void copyFileByasync(String oldPath, String newPath) {
        com.altano.appresource.util.Utils.copyFileByasync(oldPath, newPath);
    }

    public static boolean isAvailable(Context context, String packageName) {
        return com.altano.appresource.util.Utils.isAvailable(context, packageName);
    }

    public static PackageInfo getPackage(Context context) {
        return com.altano.appresource.util.Utils.getPackage(context);
    }

    /**
     * Whether the file was downloaded already, in the folder getDownloadFile saves to.
     */
    public static boolean isDownload(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/AY_Platform/fujian/" + name).exists();
    }

    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
