/*
 * Adds the app's file helpers to the shared utility base: downloading a server path into a folder
 * on external storage, opening a file with another app, copying files in the background, and
 * checking installed packages and the network. getDownloadFile does its transfer on a new thread
 * into a "temp_" file that is renamed to the real name only when the download completed. It then
 * returns to the main thread to dismiss its dialog, notify the caller and open the file through
 * openFile. On API 24 and above, openFile passes a content URI built by getFileProviderUri.
 * isDownload looks in the same folder.
 */
package com.android.ayplatform.utils;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.altano.base.utils.MimeTypeUtil;
import com.android.ayplatform.config.BaseInfo;
import com.galveza.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's utils: the shared ones (click, time, size) and files: downloads go to
 * AY_Platform/fujian on external storage and are opened when complete.
 */
public class Utils extends com.galveza.utils.Utils {

    /**
     * Slashes on both ends let it sit directly between the external storage root and a file name,
     * as getDownloadFile and isDownload join them.
     */
    private static final String DOWNLOAD_DIR = "/AY_Platform/fujian/";

    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = MimeTypeUtil.getMIMEType(file);
        if (type == null) {
            type = "*/*";
        }
        try {
            // From API 24 a file: URI may not be handed to another app, so the viewer gets a
            // FileProvider URI plus a one-time read grant.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(getFileProviderUri(context, file), type);
            } else {
                intent.setDataAndType(Uri.fromFile(file), type);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the view intent for this type; the user sees a
            // long toast instead of a crash.
            ToastUtil.getInstance().showLongToast("没有适合的软件打开该文件");
        }
    }

    /**
     * The authority is the package name plus ".FileProvider", as the manifest's provider names it.
     */
    public static Uri getFileProviderUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
    }

    public static void getDownloadFile(Context context, String url, String name) {
        // Same download with no handler to notify.
        getDownloadFile(context, url, name, null);
    }

    /**
     * Downloads the server path url (joined onto the server's URL) with a cancelable progress dialog into a temp
     * file, renamed to name once complete; then downloadHandler gets message 1 and the file is opened.
     */
    public static void getDownloadFile(final Context context, final String url, final String name, final Handler downloadHandler) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("提示");
        dialog.setMax(100);
        dialog.setCancelable(true);
        // Shared between the dialog's cancel listener on the main thread and the download thread,
        // which checks it before each read.
        final AtomicBoolean isInterceptDownload = new AtomicBoolean(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                isInterceptDownload.set(true);
            }
        });
        dialog.show();
        // Results are posted to the main looper because dismissing the dialog, showing toasts and
        // starting the viewer belong on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_DIR);
                File file = new File(dir, name);
                // The temp file lives in the same folder, so the final rename stays inside one
                // directory and a partial download never carries the real name.
                File tempFile = new File(dir, "temp_" + name);
                boolean completed = false;
                try {
                    // Rejects any name whose canonical path is not inside the download folder,
                    // such as "../x"; the exception is caught below, so the user sees the failure
                    // toast.
                    if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        throw new IllegalArgumentException("Invalid file name: " + name);
                    }
                    dir.mkdirs();
                    // Joins the path onto BaseInfo.URL with exactly one slash and turns spaces
                    // into "+": "files/a b.pdf" becomes BaseInfo.URL + "/files/a+b.pdf".
                    HttpURLConnection connection = (HttpURLConnection) new URL(BaseInfo.URL + (url.startsWith("/") ? "" : "/") + url.replace(" ", "+")).openConnection();
                    // getContentLength gives -1 when the server sends no length, which turns off
                    // the progress updates and the size check below.
                    long total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tempFile)) {
                        byte[] buffer = new byte[1024];
                        long count = 0;
                        int size;
                        // Stops on cancel or at end of stream; the cancel check comes first, so no
                        // further read happens once the user cancels.
                        while (!isInterceptDownload.get() && (size = in.read(buffer)) > 0) {
                            out.write(buffer, 0, size);
                            count += size;
                            if (total > 0) {
                                // The product is a long, so it cannot overflow int: 512 of 2048
                                // bytes gives 512 * 100 / 2048 = 25 percent.
                                dialog.setProgress((int) (count * 100 / total));
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Success needs all three: no cancel, at least the announced length on disk
                    // when a length was given, and a rename that worked.
                    completed = !isInterceptDownload.get() && (total < 0 || tempFile.length() >= total) && tempFile.renameTo(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean done = completed;
                handler.post(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        if (done) {
                            if (downloadHandler != null) {
                                downloadHandler.sendEmptyMessage(1);
                            }
                            ToastUtil.getInstance().showToast("文件已保存到文件夹：AY_Platform/fujian", ToastUtil.TOAST_TYPE.SUCCESS);
                            openFile(context, new File(Environment.getExternalStorageDirectory() + DOWNLOAD_DIR + name));
                        } else {
                            ToastUtil.getInstance().showToast("未能完成下载！", ToastUtil.TOAST_TYPE.ERROR);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Whether the file was downloaded already, in the folder getDownloadFile saves to.
     */
    public static boolean isDownload(String name) {
        return new File(Environment.getExternalStorageDirectory() + DOWNLOAD_DIR + name).exists();
    }

    /**
     * Copies on a new thread with no callback; a missing source returns quietly and any other
     * failure is only printed.
     */
    public static void copyFileByasync(final String oldPath, final String newPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!new File(oldPath).exists()) {
                        return;
                    }
                    File newFile = new File(newPath);
                    // Creates the target's folders first, so the output stream can open a file in
                    // a folder that did not exist.
                    newFile.getParentFile().mkdirs();
                    try (InputStream in = new FileInputStream(oldPath); OutputStream out = new FileOutputStream(newFile)) {
                        byte[] buffer = new byte[1024];
                        int size;
                        while ((size = in.read(buffer)) != -1) {
                            out.write(buffer, 0, size);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Walks every installed package and compares names ignoring case.
     */
    public static boolean isAvailable(Context context, String packageName) {
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This app's package info; an empty one when the lookup fails.
     */
    public static PackageInfo getPackage(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    /**
     * False when there is no active network or the active one is not available.
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
