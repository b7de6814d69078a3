/*
 * Drives the app update flow from one shared instance that holds the Context, the VersionInfo on
 * offer and the current dialog. showUpdateDialog installs at once when the APK already sits in the
 * app's apk/ folder; otherwise it asks the user. Accepting opens showDownloadDialog, which
 * downloads into a file from createApkFile, posts progress to a Handler and, when the download
 * finishes, triggers installApk through that Handler. setContext must be called with an Activity
 * before any other method, and mInfo must be set before installApk runs. Every APK path built from
 * a file name goes through resolveApkFile, which keeps it inside apk/.
 */
package com.altano.appresource.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.altano.appresource.R;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.VersionInfo;
import com.altano.base.down.DownloadUtils;
import com.altano.base.down.JsDownloadListener;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.ssl.SslFactory;
import com.altano.base.utils.FileUtil;
import com.galveza.baseview.CoreActivity;
import com.galveza.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

/**
 * 版本更新管理类
 */
@SuppressLint("HandlerLeak")
public class UpdateManager {

    /**
     * Eagerly created single instance. Its fields are shared by every caller, so a second update
     * flow overwrites the mInfo, mDialog and progressBar of the first.
     */
    private static final UpdateManager INSTANCE = new UpdateManager();

    /**
     * Must be an Activity context: dialogs are built on it and installApk casts it to
     * CoreActivity.
     */
    private Context mContext;
    private AlertDialog mDialog;
    private ProgressBar progressBar;
    /**
     * The version being offered; installApk and bgDownloadApk read its APK file name, so it must
     * be set before they run.
     */
    private VersionInfo mInfo = null;
    /**
     * Handle of the download started by bgDownloadApk; it stays null until one starts.
     */
    private Disposable bgDownloadCall;
    private int progress = 0;

    /**
     * Client with 30-second read, connect and write timeouts and the SslFactory socket factory;
     * hostname checks defer to the platform default verifier.
     */
    private OkHttpClient okHttpClient = new OkHttpClient
            .Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .sslSocketFactory(SslFactory.getHttpsSSL())
            .hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            })
            .build();

    /**
     * Message 1 carries {current, total} bytes as progress. Message 0 means the download finished
     * and starts installation. Message 2 makes the bar indeterminate when the total size is
     * unknown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    long[] size = (long[]) msg.obj;
                    // The percentage is computed in float, e.g. 512 of 2048 bytes gives 0.25 * 100
                    // = 25.
                    int value = (int) ((float) size[0] / (float) size[1] * 100.0F);
                    progressBar.setProgress(value);
                    break;
                case 0:
                    progressBar.setVisibility(View.INVISIBLE);
                    installApk();
                    break;
                case 2:
                    progressBar.setIndeterminate(true);
                    break;
            }
        }
    };

    private UpdateManager() {

    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Only an active network of type Wi-Fi counts; with no active network the result is false.
     */
    public boolean isInWirelessNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the expected APK name resolves inside apk/ and that file exists. Its size and
     * contents are not checked.
     */
    public boolean hasDownloadLatest(VersionInfo info) {
        String apkFilePath = FileUtil.getAppPath(mContext) + "apk/";
        File file = resolveApkFile(new File(apkFilePath), info.getApkfilename());
        return file != null && file.exists();
    }

    /**
     * Returns the file only when its canonical path lies under dir plus a separator. A name like
     * "../x.apk" therefore gives null. The separator also stops a sibling folder such as "apk2"
     * from matching "apk". An empty name, which resolves to dir itself, gives null, and so does an
     * IOException.
     */
    private static File resolveApkFile(File dir, String fileName) {
        File file = new File(dir, fileName);
        try {
            String base = dir.getCanonicalPath();
            if (file.getCanonicalPath().startsWith(base + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A download counts as running while its Disposable exists and has not been disposed.
     */
    public boolean isBackRunUpdate() {
        if (this.bgDownloadCall == null) {
            return false;
        } else {
            return !bgDownloadCall.isDisposed();
        }
    }

    /**
     * 显示更新对话框
     */
    public void showUpdateDialog(final VersionInfo info, final AyResponseCallback<String> response) {
        // Stored so that installApk, whether called directly below or later from the download
        // flow, knows which file to open.
        mInfo = info;
        //判断是否下载了最新版本
        if (hasDownloadLatest(info)) {
            //直接安装最新版本
            installApk();
            return;
        }

        // Both branches build the same dialog, except that the decline button is negative off
        // Wi-Fi and neutral on Wi-Fi. Declining reports "true" to the callback in both cases.
        if (!isInWirelessNetwork()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("版本更新");
            builder.setCancelable(false);//弹窗不消失了
            builder.setMessage(info.getApkdescirption());
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //判断SD卡是否存在
                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED);
                    // Downloading needs mounted external storage. Without it only a toast is shown
                    // and the callback is never invoked.
                    if (!sdCardExist) {
                        ToastUtil.getInstance().showLongToast("SD卡不存在！");
                        return;
                    }
                    //显示下载对话框
                    showDownloadDialog(response, info);
                }
            });
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    response.onSuccess("true");
                }
            });
            // Any exception from creating or showing the dialog is only logged, and the flow stops
            // there with no callback.
            try {
                AlertDialog ad = builder.create();
                ad.show();
            } catch (Exception ex) {
                Log.e("hh", ex.toString());
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("版本更新");
            builder.setMessage(info.getApkdescirption());
            builder.setCancelable(false);//弹窗不消失了
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    //判断SD卡是否存在
                    boolean sdCardExist = Environment.getExternalStorageState().equals(
                            android.os.Environment.MEDIA_MOUNTED);
                    if (!sdCardExist) {
                        ToastUtil.getInstance().showLongToast("SD卡不存在！");
                        return;
                    }
                    //显示下载对话框
                    showDownloadDialog(response, info);
                }
            });
            builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    response.onSuccess("true");
                }
            });
            try {
                AlertDialog ad = builder.create();
                ad.show();
            } catch (Exception ex) {
                Log.e("hh", ex.toString());
            }

        }
    }

    /**
     * 显示更新对话框
     */
    public void showUpdateDialog(final VersionInfo info) {
        // Variant without a callback. Off Wi-Fi it prepends a warning to the description. The
        // dialog is left cancelable, and the download gets a fresh AyResponseCallback, so its
        // outcome reaches no caller.
        mInfo = info;
        //判断是否下载了最新版本
        if (hasDownloadLatest(info)) {
            //直接安装最新版本
            installApk();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        String message = info.getApkdescirption();
        if (!isInWirelessNetwork()) {
            message = "当前为非Wifi环境，请确认是否更新\n" + message;
        }
        builder.setMessage(message);
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //判断SD卡是否存在
                boolean sdCardExist = Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED);
                if (!sdCardExist) {
                    ToastUtil.getInstance().showLongToast("SD卡不存在！");
                    return;
                }
                //显示下载对话框
                showDownloadDialog(new AyResponseCallback<String>(), info);
            }
        });
        builder.setNeutralButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        try {
            AlertDialog ad = builder.create();
            ad.show();
        } catch (Exception ex) {
            Log.e("hh", ex.toString());
        }

    }

    /**
     * 显示下载对话框
     */
    public void showDownloadDialog(final AyResponseCallback<String> responseImp, VersionInfo mInfo) {
        // A null version returns here, with no dialog and no callback.
        if (mInfo == null) {
            return;
        }

        // Disposes any background download first, so only this download writes the APK file, which
        // resolves to the same path.
        stopBackgroundDownload();

        this.mInfo = mInfo;
        // Set by the cancel button, so that late onFinishDownload or onFail calls from the
        // disposed download leave the dialog and the callback alone.
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        // May be null when the name does not resolve inside apk/ or the file cannot be created,
        // which is why the failure and cancel paths check it before deleting.
        final String apkPath = createApkFile(mContext, this.mInfo.getApkfilename());
        final Disposable observable = DownloadUtils.download(BaseInfo.DOWNLOAD_APK_URL + this.mInfo.getApkfilename(), apkPath, new JsDownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(long totalSize, long currentSize) {
                // A non-positive total means the size is unknown, so the bar becomes indeterminate
                // instead of dividing by it.
                if (totalSize > 0) {
                    handler.sendMessage(handler.obtainMessage(1, new long[]{currentSize, totalSize}));
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFinishDownload() {
                if (cancelled.get()) {
                    return;
                }
                // Closes the progress dialog; installation then runs when the handler receives
                // message 0.
                mDialog.dismiss();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFail(String errorInfo) {
                // The partial file is deleted even after a cancel; only the dialog and callback
                // steps are skipped.
                if (apkPath != null) {
                    new File(apkPath).delete();
                }
                if (cancelled.get()) {
                    return;
                }
                mDialog.dismiss();
                // A failed download gives the caller "true", the same value it gets when the user
                // declines.
                responseImp.onSuccess("true");
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新中...");
        // Together with setCancelable(false) below, this stops Back and outside taps from closing
        // the dialog. It then closes only through the cancel button, a finished download or a
        // failure.
        builder.setOnKeyListener(keylistener);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.update_prgress, null);
        // The progressBar field is replaced for each new dialog, and the handler always updates
        // the most recent one.
        progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Set before dispose, so any listener call that arrives afterwards skips the
                // dialog and callback steps.
                cancelled.set(true);
                observable.dispose();
                if (apkPath != null) {
                    new File(apkPath).delete();
                }
                responseImp.onSuccess("true");
            }
        });
        mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }


    /**
     * Downloads mInfo's APK silently to the same path the foreground download uses. Progress and
     * finish are ignored, and only a failure removes the partial file. The Disposable is kept for
     * isBackRunUpdate and stopBackgroundDownload.
     */
    private void bgDownloadApk() {
        final String apkPath = createApkFile(mContext, this.mInfo.getApkfilename());
        bgDownloadCall = DownloadUtils.download(BaseInfo.DOWNLOAD_APK_URL + this.mInfo.getApkfilename(), apkPath, new JsDownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(long totalSize, long currentSize) {

            }

            @Override
            public void onFinishDownload() {

            }

            @Override
            public void onFail(String errorInfo) {
                if (apkPath != null) {
                    new File(apkPath).delete();
                }
            }
        });
    }

    /**
     * Stops a background download that is still running.
     */
    public void stopBackgroundDownload() {
        if (bgDownloadCall != null && !bgDownloadCall.isDisposed()) {
            bgDownloadCall.dispose();
        }
    }

    /**
     * Consumes only the first Back event (repeat count 0). Every other key, including repeated
     * Back events, is left unhandled.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 按下的如果是BACK，同时没有重复
                return true;
            } else {

                return false;
            }
        }
    };

    /**
     * Creates apk/ if needed, resolves the name inside it and creates an empty file when none
     * exists, then returns the absolute path. An existing file is kept as it is. A name outside
     * apk/ or any exception gives null.
     */
    public String createApkFile(Context context, String fileName) {
        File saveFile = null;
        try {
            final String path = FileUtil.getAppPath(context) + "apk/";

            saveFile = new File(path);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            saveFile = resolveApkFile(saveFile, fileName);
            if (saveFile == null) {
                return null;
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            return saveFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Run on a new thread by deleteApk. It deletes the .apk files directly inside apk/ without
     * descending into subfolders, and any exception is only printed.
     */
    private Runnable deleteApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                final String appPath = FileUtil.getAppPath(mContext) + "apk/";
                File filePath = new File(appPath);
                if (filePath.exists()) {
                    File[] files = filePath.listFiles();
                    List<File> list = new ArrayList<>();
                    Collections.addAll(list, files);
                    for (File file : list) {
                        if (file.getName().endsWith(".apk")) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void deleteApk() {
        new Thread(deleteApkRunnable).start();
    }

    /**
     * 安装最新版本
     */
    public void installApk() {
        // When the expected file is missing or resolves outside apk/, a failed.apk placeholder
        // from FileUtil.createFailFile is opened instead, so the installer is still launched.
        String apkFilePath = FileUtil.getAppPath(mContext) + "apk/";

        File saveFile = resolveApkFile(new File(apkFilePath), mInfo.getApkfilename());
        if (saveFile == null || !saveFile.exists()) {
            //文件不存在，建立一个错误文件
            saveFile = FileUtil.createFailFile(FileUtil.getAppPath(mContext) + "apk/failed.apk");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = Utils.getFileProviderUri(mContext, new File(saveFile.getAbsolutePath()));
        } else {
            apkUri = Uri.fromFile(new File(saveFile.getAbsolutePath()));
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        ((CoreActivity) mContext).startActivityForResult(intent, 1638);
    }

    /**
     * A forced upgrade skips the choice dialog and goes straight to the download dialog, but only
     * when external storage is mounted; otherwise it just shows a toast and invokes no callback.
     */
    public void showAppForcedUpgradeDialog(VersionInfo info, final AyResponseCallback<String> pInfo) {
        //判断SD卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            ToastUtil.getInstance().showLongToast("SD卡不存在！");
            return;
        }
        showDownloadDialog(pInfo, info);
    }
}
