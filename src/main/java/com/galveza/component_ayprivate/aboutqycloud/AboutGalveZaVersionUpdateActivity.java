/*
 * Shows the update notes web page for the cached user's enterprise and, depending on the unread
 * map passed in by the caller, an update button in the header. A click on that button, at most one
 * per second, asks the server for the latest version. If that package is already downloaded, it is
 * installed; otherwise a download dialog is offered. The unread map read in init is handed back on
 * Back, and the web view is destroyed in onDestroy.
 */
package com.galveza.component_ayprivate.aboutqycloud;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.apkversion.ApkVersionServiceImpl;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.VersionInfo;
import com.altano.appresource.util.UpdateManager;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.elvishew.xlog.XLog;
import com.galveza.component_ayprivate.R;
import com.galveza.entity.User;
import com.galveza.view.AYWebLayout;
import com.galveza.view.AYWebLayoutClient;

import java.util.HashMap;

/**
 * 启业云版本更新
 */
@Route(path = "/ayprivate/AboutGalveZaVersionUpdateActivity")
public class AboutGalveZaVersionUpdateActivity extends BaseActivity {
    private AYWebLayout ayWebLayout;

    private Intent intent;
    /**
     * Starts empty, but init replaces it with the intent extra, which is null when the caller sent
     * none; Back returns whatever init stored.
     */
    private HashMap<Integer, Integer> hm = new HashMap<>();
    private TextView updateBtn;
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click always
     * passes the one-second check.
     */
    private long lastClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayprivate_aboutqycloud_versionupdate, "更新详情");
        init();
        register();
    }

    /**
     * 初始化
     */
    public void init() {
        intent = getIntent();
        ayWebLayout = findViewById(R.id.aboutqycloud_version_update_webview);
        initWebView();
        // The update button is built in code rather than in the layout and is placed in the
        // header's right slot.
        updateBtn = new TextView(this);
        updateBtn.setText("更新");
        updateBtn.setPadding(0, 0, 40, 0);
        updateBtn.setTextColor(Color.parseColor("#f2fb23"));
        updateBtn.setTextSize(14);
        updateBtn.setGravity(Gravity.CENTER);
        setHeadRightView(updateBtn);
        hm = (HashMap<Integer, Integer>) intent.getSerializableExtra("unReadMsg");
        // With no map in the intent, the button keeps the TextView default visibility, which is
        // visible.
        if (hm != null) {
            // Only a map holding key 876876 shows the button; any other map makes it INVISIBLE,
            // which hides it but keeps its space.
            if (hm.containsKey(876876)) {
                updateBtn.setVisibility(View.VISIBLE);
            } else {
                updateBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 注册（绑定点击事件）
     */
    public void register() {
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // A click within 1000 ms of the last accepted one is dropped. For example, with
                // the last click at 5000, a click at 5800 gives 800 <= 1000 and returns, while a
                // click at 6100 goes through.
                if (now - lastClick <= 1000) {
                    return;
                }
                lastClick = System.currentTimeMillis();
                checkVersion();
            }
        });
    }

    /**
     * 初始化Web
     */
    public void initWebView() {
        //获取用户信息
        User user = (User) Cache.get("CacheKey_USER");
        //构建版本更新地址
        String updateH5 = BaseInfo.OPERATIONNOTICE_UPDATE_H5 + "/" + user.getEntId();
        //设置WebView参数
        WebSettings ws = ayWebLayout.getJsBridgeWebView().getSettings();
        // Keeps text at 100 percent zoom and lays the page out as a single column.
        ws.setTextZoom(100);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置webView client
        ayWebLayout.setWebViewClient(new AYWebLayoutClient(ayWebLayout.getJsBridgeWebView()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every link opens in this same web view; returning true tells WebView the client
                // has handled the load.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        //加载url
        ayWebLayout.loadUrl(updateH5);
    }

    /**
     * 从后台获取版本号
     */
    private void checkVersion() {
        ApkVersionServiceImpl.versionCheck(this, new AyResponseCallback<VersionInfo[]>() {
            @Override
            public void onSuccess(VersionInfo[] result) {
                // Only the first array entry is used; if that entry is null, no dialog appears.
                VersionInfo versionInfo = result[0];
                if (versionInfo != null)
                    showVersionDialog(versionInfo);
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                showToast(e.message);
            }
        });
    }

    /**
     * 升级新版本Dialog
     */
    private void showVersionDialog(final VersionInfo info) {
        // The shared UpdateManager gets this activity as its context before the download check and
        // any dialog.
        UpdateManager.getInstance().setContext(this);
        // An already downloaded package for this version goes straight to install, with no dialog.
        if (UpdateManager.getInstance().hasDownloadLatest(info)) {
            UpdateManager.getInstance().installApk();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本更新");
        builder.setMessage(info.getApkdescirption());
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Downloading needs mounted external storage; without it, only a toast is shown.
                if (!Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    showToast("SD卡不存在！");
                } else {
                    // Any background download is stopped before the download dialog starts.
                    UpdateManager.getInstance().stopBackgroundDownload();
                    UpdateManager.getInstance().showDownloadDialog(new AyResponseCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if ("true".equals(result)) {
                            } else {
                            }
                        }
                    }, info);
                }
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Any exception from creating or showing the dialog is logged instead of being passed on.
        try {
            builder.create().show();
        } catch (Exception e) {
            XLog.e("AboutVersionUpdate", e);
        }
    }

    /**
     * 返回
     */
    @Override
    public void Back() {
        // The unread map goes back to the caller.
        intent.putExtra("unReadMsg", hm);
        // The result reuses the intent this activity was started with, so that intent's other
        // extras also go back.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 页面销毁（销毁WebView）
     */
    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class teardown runs.
        ayWebLayout.destroyWebView();
        super.onDestroy();
    }
}
