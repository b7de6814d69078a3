/*
 * Shows the web page named by the intent's "URL" extra in an in-app WebView, with a progress bar
 * that follows loading and a screen title that follows the page title. The action view in the
 * title bar is backed by doing(), which opens a bottom sheet to repost, copy the link, reload, or
 * open the page in an outside browser. Reposting starts WorkworldTalkingActivity for a result, and
 * fromType picks the handling. With the default of -1, request code 1 passes the result back to
 * this activity's caller. Any other value uses request code 100, and the returned PostItem is sent
 * through WorkWorldServiceImpl.
 */
package com.galveza.work_world.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.baseview.CoreActivity;
import com.galveza.utils.ToastUtil;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.proce.interfImpl.WorkWorldServiceImpl;

@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/work_world/WebBrowserActivity")
public class WebBrowserActivity extends CoreActivity {
    private String url;
    @BindView(R.id.activity_weblink_browser)
    WebView webView;
    @BindView(R.id.activity_weblink_progress)
    ProgressBar progressBar;

    private String linktitle;
    /**
     * Set when repost is tapped before any title has arrived; onReceivedTitle clears it and
     * reopens the sheet.
     */
    private boolean titleLoadFlag = false;
    /**
     * Stays -1 when the "from_type" extra is absent; any other value switches repost to request
     * code 100.
     */
    private int fromType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        url = intent.getStringExtra("URL");
        fromType = intent.getIntExtra("from_type", -1);
        String linkName = intent.getStringExtra("linkName");
        // Fallback label, used as the title until the page reports its own.
        if (TextUtils.isEmpty(linkName))
            linkName = "分享";
        setContentView(R.layout.activity_web_browser,linkName);
        ButterKnife.bind(this);
        ImageView doingView = (ImageView) getDoingView();
        doingView.setImageResource(R.drawable.gengduo);
        initWebView();
    }

    /**
     * 初始化webview相关配置工作
     */
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //开启数据库存储
        webSettings.setDatabaseEnabled(true);
        //开启DOMstorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);//不显示webview缩放按钮

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.setDrawingCacheEnabled(true);//开启绘图缓存

        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        String tmpUrl = url.toLowerCase();
        if (!tmpUrl.contains("http://") && !tmpUrl.contains("https://")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden when loading finishes and shown again once a later load
                // reports less than 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                linktitle = title;
                // An empty title is replaced by the fallback, so linktitle is non-empty from here
                // on and a waiting repost can go ahead.
                if (TextUtils.isEmpty(title)) {
                    getTitleView().setText("分享");
                    linktitle = "分享";
                } else {
                    getTitleView().setText(title);
                }
                // A deferred repost does not launch directly; it reopens the sheet so the user
                // taps repost again, now with a title.
                if (titleLoadFlag) {
                    titleLoadFlag = false;
                    doing();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 means fromType was -1: the repost result is forwarded unchanged to
        // whoever started this activity, and this screen closes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK,data);
            finish();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            PostItem postItem = data.getParcelableExtra("postitem");
            if (postItem != null) {
                sendPost(postItem);
            }else {
                ToastUtil.getInstance().showToast("转发失败",ToastUtil.TOAST_TYPE.ERROR);
            }
        }
    }

    /**
     * Builds a fresh sheet on each call; its listeners read linktitle and the WebView's current
     * URL at tap time.
     */
    private void createDialog() {
        final BottomSheetDialog du = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.link_share_dialog, null);
        LinearLayout zhuanzai = (LinearLayout) view.findViewById(R.id.link_share_dialog_zhuanzai);
        LinearLayout linkCopy = (LinearLayout) view.findViewById(R.id.link_share_dialog_linkcopy);
        LinearLayout linkRefresh = (LinearLayout) view.findViewById(R.id.link_share_dialog_refresh);
        LinearLayout browserOpen = (LinearLayout) view.findViewById(R.id.link_share_dialog_openbrowser);
        TextView cancel = (TextView) view.findViewById(R.id.link_share_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                du.dismiss();
            }
        });
        zhuanzai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no title yet, this only sets the flag and closes the sheet, waiting for
                // onReceivedTitle.
                if (TextUtils.isEmpty(linktitle)) {
                    titleLoadFlag = true;
                } else {
                    titleLoadFlag = false;
                    Intent intent = new Intent();
                    intent.setClass(WebBrowserActivity.this, WorkworldTalkingActivity.class);
                    intent.putExtra("linktitle", linktitle);
                    intent.putExtra("url", webView.getUrl());
                    // For example, fromType 2 gives request code 100 and the post is sent here,
                    // while fromType -1 gives 1 and the result is forwarded.
                    startActivityForResult(intent,fromType != -1 ? 100 : 1);
                }
                du.dismiss();
            }
        });
        linkCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the WebView's current URL, which may be a later page than the one first
                // loaded.
                cm.setText(webView.getUrl());
                ToastUtil.getInstance().showLongToast("已复制到剪切板~");
                du.dismiss();
            }
        });
        linkRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                du.dismiss();
            }
        });

        browserOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no current URL, the tap does nothing and the sheet stays open.
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(webView.getUrl()));
                    startActivity(intent);
                    du.dismiss();
                }
            }
        });
        du.setContentView(view);
        du.show();

    }

    @Override
    public boolean hasShowDoingView() {
        // Returning true asks CoreActivity to show the action view set up in onCreate.
        return true;
    }

    @Override
    protected void doMessage(Message msg) {

    }

    @Override
    public void doing() {
        // Also called from onReceivedTitle to finish a repost that was waiting for the title.
        createDialog();
    }

    /**
     * Sends the post asynchronously and reports the outcome in a toast, using the ApiException
     * message on failure.
     */
    private void sendPost(PostItem postItem) {
        WorkWorldServiceImpl.sendPost(postItem, new AyResponseCallback<PostItem>() {
            @Override
            public void onSuccess(PostItem response) {
                ToastUtil.getInstance().showToast("转载成功", ToastUtil.TOAST_TYPE.SUCCESS);
            }

            @Override
            public void onFail(ApiException e) {
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
            }
        });
    }
}
