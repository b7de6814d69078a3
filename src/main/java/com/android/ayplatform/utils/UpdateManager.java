/*
 * Singleton that runs the app's self-update: reuse an APK already saved under the app path's
 * "apk/" folder, or prompt, download and hand the file to the package installer. The mInfo field
 * holds the version being handled and must be set before installApk or bgDownloadApk runs;
 * mContext must be set through setContext before any dialog or network check. A foreground
 * download sends progress from the download listener through handler messages 0, 1 and 2 to
 * progressBar, ending in installApk. A silent download only saves the file, which
 * hasDownloadLatest finds on a later call. Every APK path goes through apkFileIn, which keeps file
 * names inside the "apk/" folder.
 */
package com.android.ayplatform.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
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

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.activity.BaseApplication;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.entiy.VersionInfo;
import com.altano.base.down.DownloadUtils;
import com.altano.base.down.JsDownloadListener;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.ssl.SslFactory;
import com.galveza.utils.FileUtil;
import com.galveza.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

@SuppressLint("HandlerLeak")
public class UpdateManager {
  /* 版本信息 */
  private VersionInfo mInfo = null;
  /**
   * Bar of the current foreground download dialog; it is replaced on each showDownloadDialog call
   * and changed only by handler.
   */
  private ProgressBar progressBar;
  private int progress = 0;
  /**
   * installApk casts this to BaseActivity, so it must be one before an install is started.
   */
  private Context mContext;
  /**
   * Foreground download dialog; the listener dismisses it when the download finishes or fails.
   */
  private AlertDialog mDialog;
  private OkHttpClient okHttpClient;
  /**
   * Silent download handle; isBackRunUpdate reports it and stopBackgroundDownload disposes it.
   */
  private Disposable bgDownloadCall;

  private static final UpdateManager INSTANCE = new UpdateManager();

  public static UpdateManager getInstance() {
    return INSTANCE;
  }
  private UpdateManager() {
    // 30-second read, connect and write timeouts, sockets from SslFactory, and hostname checks
    // handed to the platform's default verifier.
    this.okHttpClient = new OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .sslSocketFactory(SslFactory.getHttpsSSL())
        .hostnameVerifier(new HostnameVerifier() {
          @Override
          public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
          }
        })
        .build();
  }
  public void setContext(Context context){
    this.mContext = context;
  }
  public boolean isInWirelessNetwork() {
    ConnectivityManager cm = (ConnectivityManager) mContext
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    // A null active network counts as not Wi-Fi.
    return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
  }
  /**
   * 判断是否已经下载最新的安装包
   * @param info
   * @return
   */
  public boolean hasDownloadLatest(VersionInfo info) {
    // A name that apkFileIn rejects counts as not downloaded; existence is the only test, not size
    // or completeness.
    File f = apkFileIn(new File(FileUtil.getAppPath(BaseApplication.baseApplication)+ "apk/"), info.getApkfilename());
    return f != null && f.exists();
  }

  /**
   * Returns null when the canonical path leaves dir or cannot be resolved. For example, "../x.apk"
   * resolves beside dir and is rejected. The added separator also stops a sibling such as
   * "/a/apk2/x" from matching dir "/a/apk".
   */
  private static File apkFileIn(File dir, String fileName) {
    File file = new File(dir, fileName);
    try {
      String base = dir.getCanonicalPath() + File.separator;
      if (!file.getCanonicalPath().startsWith(base)) {
        return null;
      }
    } catch (IOException e) {
      return null;
    }
    return file;
  }

  public boolean isBackRunUpdate() {
    // True only while a silent download handle exists and has not been disposed.
    return bgDownloadCall == null ? false : !bgDownloadCall.isDisposed();
  }

  /**
   * 升级对话框
   * @param info
   */
  public void showUpdateDialog(VersionInfo info, AyResponseCallback<String> responseImp) {
    // Stored first because installApk and bgDownloadApk read mInfo instead of taking a parameter.
    mInfo = info;
    // A file already present is installed at once, with no prompt and no callback.
    if (hasDownloadLatest(info)) {
      installApk();
    } else if (!isInWirelessNetwork()) {
      // Off Wi-Fi the choices are download or postpone; there is no silent download.
      AlertDialog.Builder builder = new Builder(mContext);
      builder.setTitle("版本更新");
      builder.setCancelable(false);
      builder.setMessage(info.getApkdescirption());
      builder.setPositiveButton("下载", new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (!Environment.getExternalStorageState().equals(
              Environment.MEDIA_MOUNTED)) {
            ToastUtil.getInstance().showLongToast("SD卡不存在！");
          } else {
            showDownloadDialog(responseImp, info);
          }
        }
      });
      builder.setNegativeButton("以后再说", new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          // Postponing resolves the caller's callback with "true", the same value the foreground
          // download sends on cancel and on failure.
          responseImp.onSuccess("true");
        }
      });
      // An exception from create or show is logged under tag "hh" instead of being thrown.
      try {
        AlertDialog ad = builder.create();
        ad.show();
      } catch (Exception e1) {
        Log.e("hh",e1.toString());
      }
    } else {
      // 提示更新对话框
      AlertDialog.Builder builder = new Builder(mContext);
      builder.setTitle("版本更新");
      builder.setMessage(info.getApkdescirption());
      builder.setCancelable(false);
      builder.setPositiveButton("下载", new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (!Environment.getExternalStorageState().equals(
              Environment.MEDIA_MOUNTED)) {
            ToastUtil.getInstance().showLongToast("SD卡不存在！");
          } else {
            showDownloadDialog( responseImp, info);
          }
        }
      });
      builder.setNegativeButton("静默下载", new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          bgDownloadApk();
          // The callback is resolved at once, without waiting for the silent download to end.
          responseImp.onSuccess("true");
        }
      });
      try {
        AlertDialog ad = builder.create();
        ad.show();
      } catch (Exception e1) {
        Log.e("hh",e1.toString());
      }
    }

  }

  /**
   * 升级对话框
   * @param info
   */
  public void showUpdateDialog(VersionInfo info) {
    // Unlike the callback overload, this one offers all three buttons on any network, only adds a
    // warning line off Wi-Fi, and leaves the dialog cancelable.
    mInfo = info;
    if (hasDownloadLatest(info)) {
      installApk();
    } else {
      AlertDialog.Builder builder = new Builder(mContext);
      builder.setTitle("版本更新");
      String message = info.getApkdescirption();
      if (!isInWirelessNetwork()) {
        message = "当前为非Wifi环境，请确认是否更新\n" + message;
      }
      builder.setMessage(message);
      builder.setPositiveButton("下载", new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (!Environment.getExternalStorageState().equals(
              Environment.MEDIA_MOUNTED)) {
            ToastUtil.getInstance().showLongToast("SD卡不存在！");
          } else {
            // This overload has no caller callback, so the download's completion calls go to a new
            // default AyResponseCallback.
            showDownloadDialog(new AyResponseCallback<String>(), info);
          }
        }
      });
      builder.setNegativeButton("静默下载", new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          bgDownloadApk();
        }
      });
      builder.setNeutralButton("以后再说", new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      try {
        AlertDialog ad = builder.create();
        ad.show();
      } catch (Exception e1) {
        Log.e("hh",e1.toString());
      }


    }
  }
  /**
   * 下载对话框
   */
  public void showDownloadDialog(AyResponseCallback<String> responseImp, VersionInfo info) {
    // A null info returns before any state changes, and any background download keeps running.
    if(info == null){
      return;
    }
    // Both download paths write the same target file, so the silent download is stopped first.
    stopBackgroundDownload();
    mInfo = info;
    // The file name is added to the base URL as it is, without encoding.
    String downloadUrl  = BaseInfo.DOWNLOAD_APK_URL + mInfo.getApkfilename();
    File target = apkFileIn(new File(FileUtil.getAppPath(BaseApplication.baseApplication) + "apk/"), mInfo.getApkfilename());
    // A rejected name ends here with no dialog and no callback call.
    if (target == null) {
      return;
    }
    String saveFile = target.getPath();
    // Set by the Cancel button so that finish or fail calls arriving after cancellation skip the
    // dismiss, the install and the callback.
    final AtomicBoolean cancelled = new AtomicBoolean(false);
    Disposable observer = DownloadUtils.download(downloadUrl, saveFile,new JsDownloadListener() {
      @Override
      public void onStartDownload() {

      }

      @Override
      public void onProgress(long totalSize, long currentSize) {
        // A known total sends {current, total} as message 1; a total of zero or less makes the bar
        // indeterminate through message 2.
        if(totalSize>0) {
          handler.sendMessage(handler.obtainMessage(1, new long[]{currentSize, totalSize}));
        }else{
          handler.sendEmptyMessage(2);
        }
      }
      @Override
      public void onFinishDownload() {
        if (cancelled.get()) {
          return;
        }
        // Message 0 then hides the bar and starts installApk on the handler's thread.
        mDialog.dismiss();
        handler.sendEmptyMessage(0);
      }

      @Override
      public void onFail(String errorInfo) {
        // The partial file is deleted even after a cancel; only the dismiss and callback are
        // skipped.
        new File(saveFile).delete();
        if (cancelled.get()) {
          return;
        }
        mDialog.dismiss();
        responseImp.onSuccess("true");

      }
    });
      // The dialog is built after the download has started. It cannot be cancelled, and
      // keylistener swallows Back, so Cancel is the only way to close it.
      AlertDialog.Builder builder = new Builder(mContext);
      builder.setTitle("版本更新中...");
      builder.setOnKeyListener(keylistener);
      View v = LayoutInflater.from(mContext).inflate(R.layout.update_prgress,
              null);
      progressBar = (ProgressBar) v.findViewById(R.id.pb_update_progress);
      builder.setView(v);
      builder.setNegativeButton("取消", new OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          // The flag is set before dispose so that any listener call racing with the cancel exits
          // early.
          cancelled.set(true);
          observer.dispose();
          new File(saveFile).delete();
          responseImp.onSuccess("true");


        }
      });
      mDialog = builder.create();
      mDialog.setCancelable(false);
      mDialog.show();
  }

  /**
   * 后台下载
   */
  private void bgDownloadApk() {
    // Reads mInfo, so a showUpdateDialog call must come first. The listener only deletes the file
    // on failure; it shows no progress and starts no install.
    String downloadUrl  = BaseInfo.DOWNLOAD_APK_URL + mInfo.getApkfilename();
    File target = apkFileIn(new File(FileUtil.getAppPath(BaseApplication.baseApplication) + "apk/"), mInfo.getApkfilename());
    if (target == null) {
      return;
    }
    String saveFile = target.getPath();
    bgDownloadCall = DownloadUtils.download(downloadUrl, saveFile,new JsDownloadListener() {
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
        new File(saveFile).delete();
      }
    });
  }

  public void stopBackgroundDownload() {
    // Does nothing when no silent download was started or it is already disposed.
    if (bgDownloadCall != null && !bgDownloadCall.isDisposed()) {
      bgDownloadCall.dispose();
    }
  }

  /**
   * Creates the "apk/" folder if it is missing, then an empty file. Returns null if apkFileIn
   * rejects the name or any step throws.
   */
  public File createApkFile(Context context, String fileName) {
    File file = null;
    try {
      File fileDir = new File(FileUtil.getAppPath(context) + "apk/");
      if (!fileDir.exists()) {
        fileDir.mkdirs();
      }
      file = apkFileIn(fileDir, fileName);
      if (file != null && !file.exists()) {
        file.createNewFile();
      }
    } catch (Exception e) {
      e.printStackTrace();
      file = null;
    }
    return file;
  }

  /**
   * Bound to the looper of the thread that created the singleton. Message 0 means finished, 1
   * means progress, and 2 means unknown size.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          progressBar.setVisibility(View.INVISIBLE);
          installApk();
          break;
        case 1:
          long[] obj = (long[]) msg.obj;
          // Float division avoids integer truncation. For example, 512 of 2048 bytes gives 0.25 ×
          // 100 = 25. This local shadows the field of the same name.
          int progress = (int) (((float)obj[0] / (float)obj[1]) *100);
          progressBar.setProgress(progress);
          break;
        case 2:
          progressBar.setIndeterminate(true);
          break;
        default:

          break;
      }
    }
  };
  private Runnable deleteApkRunnable = new Runnable() {
    // Deletes every file ending in ".apk" directly inside the folder, with no subfolders. A null
    // listing throws inside addAll and ends in the catch.
    public void run() {
      try {
        File file = new File(FileUtil.getAppPath(BaseApplication.baseApplication) + "apk/");
        if (file.exists()) { //判断文件是否存在
          File[] fileArray = file.listFiles();
          List<File> filelist = new ArrayList<File>();
          Collections.addAll(filelist, fileArray);
          File temp = null;
          for (Iterator it = filelist.iterator(); it.hasNext(); ) {
            temp = (File) it.next();
            if (temp.getName().endsWith(".apk")) {
              temp.delete();
            }
          }

        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  };

  public void deleteApk(){
    // The deletion runs on a new thread each call, so the caller never waits on disk work.
    Thread deleteThreadBackground = new Thread(deleteApkRunnable);
    deleteThreadBackground.start();
  }
  DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Consumes only the first Back event; repeats return false.
      if (keyCode == KeyEvent.KEYCODE_BACK
          && event.getRepeatCount() == 0) {
        return true;
      } else {
        return false;
      }
    }
  };

  /**
   * 安装APK
   */
  public void installApk() {
    File apkfile = apkFileIn(new File(FileUtil.getAppPath(BaseApplication.baseApplication) + "apk/"), mInfo.getApkfilename());
    if (apkfile == null || !apkfile.exists()) {
      // A missing or rejected file falls back to FileUtil.createFailFile(), so an install intent
      // is still sent.
      apkfile = FileUtil.createFailFile();
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // API 24 and up needs a content URI from the FileProvider plus a read grant; older versions
    // take a file URI.
    if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Uri contentUri = Utils.getFileProviderUri(mContext, new File(apkfile.getAbsolutePath()));
      intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
    } else {
      intent.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())), "application/vnd.android.package-archive");
    }
    BaseActivity context = (BaseActivity) mContext;
    // Request code 0x666 lets the activity recognise the installer's result; the cast fails if
    // mContext is not a BaseActivity.
    context.startActivityForResult(intent, 0x666);
  }

  public void showAppForcedUpgradeDialog(VersionInfo info,AyResponseCallback<String> responseImp){
    {
      // A forced upgrade skips the prompt and goes straight to the foreground download when
      // external storage is mounted.
      if (!Environment.getExternalStorageState().equals(
          Environment.MEDIA_MOUNTED)) {
        ToastUtil.getInstance().showLongToast("SD卡不存在！");
      } else {
        showDownloadDialog( responseImp, info);
      }
    }
  }
}
