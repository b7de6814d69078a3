/*
 * Shows the release notes for the user's enterprise in a WebView, with an "更新" button in the
 * header that checks the server for a newer APK. The unread map from the launching intent decides
 * whether that button is visible, and Back() returns the same map to the caller with RESULT_OK. A
 * click, limited to one per second, calls versionCheck. The first VersionInfo in the reply goes to
 * showVersionDialog, which either installs an APK already downloaded through UpdateManager or asks
 * the user before starting a download.
 */
package com.android.ayplatform.activity.ayprivate.aboutqycloud;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.BaseActivity;
import com.android.ayplatform.config.BaseInfo;
import com.android.ayplatform.entiy.VersionInfo;
import com.android.ayplatform.proce.interfImpl.ApkVersionServiceImpl;
import com.android.ayplatform.utils.UpdateManager;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.elvishew.xlog.XLog;
import com.galveza.entity.User;

import java.util.HashMap;

public class AboutGalveZaVersionUpdateActivity extends BaseActivity {

    private WebView mWebView;
    private TextView updateBtn;
    private Intent intent;
    //记录未读消息数
    private HashMap<Integer, Integer> unReadMsg = new HashMap<Integer, Integer>();
    /**
     * Time of the last accepted click in milliseconds. It starts at 0, so the first click always
     * passes the one-second check.
     */
    private long lastClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayprivate_aboutqycloud_versionupdate,
                "更新详情");
        init();
        register();
    }

    // 初始化相关控件
    public void init() {
        // Kept so Back() can reuse it as the result intent.
        intent = getIntent();
        mWebView = (WebView) findViewById(R.id.aboutqycloud_version_update_webview);
        initWebView();

        // The button is created in code and placed in the header by setHeadRightView, not taken
        // from the layout.
        updateBtn = new TextView(this);
        updateBtn.setText("更新");
        updateBtn.setPadding(0, 0, 40, 0);
        updateBtn.setTextColor(Color.parseColor("#f2fb23"));
        updateBtn.setTextSize(14);
        updateBtn.setGravity(Gravity.CENTER);
        setHeadRightView(updateBtn);

        // 获取版本升级信息
        unReadMsg = (HashMap<Integer, Integer>) intent
                .getSerializableExtra("unReadMsg");
        // When the map is missing, the button keeps its default visibility. Otherwise it is shown
        // only if the map holds key 876876.
        if (unReadMsg != null) {
            if (unReadMsg.containsKey(876876))
                updateBtn.setVisibility(View.VISIBLE);
            else
                updateBtn.setVisibility(View.INVISIBLE);
        }
    }

    // 注册一些事件
    public void register() {
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only accepted clicks update lastClick. With clicks at 5000, 5600 and 6200 ms,
                // the first runs, the second is dropped (600 is not over 1000) and the third runs
                // (1200 is over 1000).
                if (System.currentTimeMillis() - lastClick > 1000) {
                    lastClick = System.currentTimeMillis();
                    checkVersion();
                }

            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // The page URL ends with the enterprise id of the user cached under "CacheKey_USER", so
        // each enterprise sees its own notes.
        User user = (User) Cache.get("CacheKey_USER");
        String url = BaseInfo.OPERATIONNOTICE_UPDATE_H5 + "/" + user.getEntId();
        WebSettings webSettings = mWebView.getSettings();
        // A zoom of 100 keeps the page's own font size whatever the system font scale is.
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBlockNetworkImage(false);// 解决图片不显示
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        /**
         * 是一个枚举类型属性，它决定了WebView中HTML布局算法采用何种方式，只需要记住一点：
         1.满足网页上的所有文字显示在当前页面显示范围内我们就采用WebSettings.LayoutAlgorithm.SINGLE_COLUMN方式；
         2.如果不满足1且想通过双击网页上某个文字区域来满足文字的显示范围我们就采用WebSettings.LayoutAlgorithm.NARROW_COLUMNS方式；
         */
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with overview mode on the next line, the page is laid out on a wide viewport
        // and then scaled down to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        mWebView.setWebViewClient(new WebViewClient() {
            //覆盖shouldOverrideUrlLoading 方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of handing it to an external browser.
                view.loadUrl(url);
                //返回true,代表事件已处理,事件流到此终止;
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
        mWebView.loadUrl(url);
    }


    @Override
    public void Back() {
        intent.putExtra("unReadMsg", unReadMsg);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    // 检测是否有新的版本
    private void checkVersion() {
        ApkVersionServiceImpl.versionCheck(this, new AyResponseCallback<VersionInfo[]>() {
            @Override
            public void onSuccess(VersionInfo[] response) {
                // Only the first element of the reply is used. A null entry means no dialog is
                // shown.
                VersionInfo info = response[0];
                if (info != null) {
                    showVersionDialog(info);
                }
            }

            @Override
            public void onFail(ApiException e) {
                super.onFail(e);
                // The failure message from the ApiException is shown to the user as a toast.
                showToast(e.message);
            }
        });
    }

    // 显示版本更新的Dialog
    private void showVersionDialog(final VersionInfo info) {
        // The context must be set before hasDownloadLatest and the install or download calls that
        // follow, which run on the UpdateManager singleton.
        UpdateManager.getInstance().setContext(this);
        // If the latest APK is already on the device, installation starts at once and no dialog is
        // shown.
        if (UpdateManager.getInstance().hasDownloadLatest(info)) {
            UpdateManager.getInstance().installApk();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("版本更新");
            builder.setMessage(info.getApkdescirption());
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The download only starts when external storage is mounted. Otherwise the
                    // user just sees a toast.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        showToast("SD卡不存在！");
                    } else {
                        // Any background download is stopped before the foreground download dialog
                        // is shown for the same info.
                        UpdateManager.getInstance().stopBackgroundDownload();
                        UpdateManager.getInstance().showDownloadDialog(new AyResponseCallback<String>() {
                            @Override
                            public void onSuccess(String response) {
                                if ("true".equals(response)) {

                                }
                            }
                        }, info);
                    }
                }
            });
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            // A failure while creating or showing the dialog is logged under "AboutVersionUpdate"
            // rather than thrown.
            try {
                AlertDialog ad = builder.create();
                ad.show();
            } catch (Exception e) {
                XLog.e("AboutVersionUpdate", e);
            }
        }
    }
}
