/*
 * Wraps a JsBridgeWebView in a SwipeRefreshLayout that fills this FrameLayout, and forwards load,
 * reload, back navigation and teardown calls to that web view. All three constructors run init,
 * which builds the view tree, applies WebSettings and installs a default AYWebLayoutClient.
 * Pull-to-refresh stays off until setEnableSwipeRefreshLayout(true); once enabled, a pull calls
 * onRefresh, which reloads the current page. Pages opened through loadUrl carry the extra request
 * headers held in mWebViewHeaders. destroyWebView ends the web view's life, so no other method
 * here should touch it afterward.
 */
package com.galveza.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import java.util.HashMap;

import me.tom.jsbridgewebview.JsBridgeWeChromeClient;
import me.tom.jsbridgewebview.JsBridgeWebView;

public class AYWebLayout extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private JsBridgeWebView mJsBridgeWebView;

    /**
     * Defaults to false, so the refresh gesture is disabled right after construction.
     */
    private boolean mEnableSwipeRefreshLayout = false;

    /**
     * Sent with every request made through loadUrl; reload and pages opened by links do not pass
     * through loadUrl.
     */
    private HashMap<String, String> mWebViewHeaders = new HashMap<>();


    public AYWebLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AYWebLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AYWebLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mJsBridgeWebView = new JsBridgeWebView(context);

        // The swipe layout fills this frame and the web view fills the swipe layout, so the page
        // covers the whole widget.
        FrameLayout.LayoutParams FrameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout.LayoutParams webViewFrameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mSwipeRefreshLayout.addView(mJsBridgeWebView, webViewFrameLayoutParams);
        addView(mSwipeRefreshLayout, FrameLayoutParams);

        // At this point the flag still holds its default of false, so the gesture starts disabled.
        mSwipeRefreshLayout.setEnabled(isEnableSwipeRefreshLayout());
        // The refresh spinner cycles through these packed ARGB int colors in the given order.
        mSwipeRefreshLayout.setColorSchemeColors(-14305555,
                -9585445,
                -1001904,
                -44210,
                -4270275,
                -16465985,
                -44275,
                -10372026);
        // A pull only reaches onRefresh after setEnableSwipeRefreshLayout(true) has enabled the
        // layout.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        //Webview配置
        WebSettings webSettings = mJsBridgeWebView.getSettings();
        //进行一些设置
        webSettings.setSupportMultipleWindows(true);
        // Lets pages open new windows; setJavaScriptCanOpenWindowsAutomatically below also allows
        // script to open them without a user gesture.
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        //适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        //启用内置缩放
        webSettings.setBuiltInZoomControls(true);
        //支持放大和缩小
        webSettings.setSupportZoom(true);
        // Pinch zoom stays active through the built-in controls, but the on-screen zoom buttons
        // are hidden.
        webSettings.setDisplayZoomControls(false);
        //打开js天窗并自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21 (Lollipop), so older devices keep their
        // default mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mJsBridgeWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        mJsBridgeWebView.setDrawingCacheEnabled(true);

        //请求焦点
        mJsBridgeWebView.requestFocus();


        // Default client; a later call to setWebViewClient replaces it.
        mJsBridgeWebView.setWebViewClient(new AYWebLayoutClient(mJsBridgeWebView));


        // Custom version header attached to every loadUrl request made by this layout.
        mWebViewHeaders.put("HTTP_GALVEZA_VERSION", "7.7.0");

    }

    @Override
    public void onRefresh() {
        mJsBridgeWebView.reload();
    }

    /**
     * Installs a key listener. When the back key is released and the web view has history, it goes
     * back one page and consumes the event. Otherwise it returns false, so the host screen handles
     * back as usual. Call it once after construction; it does nothing until called.
     */
    public void goBackWithFragment() {
        mJsBridgeWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mJsBridgeWebView.canGoBack()) {
                        mJsBridgeWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public JsBridgeWebView getJsBridgeWebView() {
        return mJsBridgeWebView;
    }

    public boolean isEnableSwipeRefreshLayout() {
        return mEnableSwipeRefreshLayout;
    }

    public void setEnableSwipeRefreshLayout(boolean enableSwipeRefreshLayout) {
        mEnableSwipeRefreshLayout = enableSwipeRefreshLayout;
        // The flag is pushed to the swipe layout right away, so the change applies without
        // rebuilding the view.
        mSwipeRefreshLayout.setEnabled(isEnableSwipeRefreshLayout());
    }

    /**
     * Detaches the web view from its parent, clears its history and cache, then destroys it. It
     * expects the web view to still be attached, because the parent is cast and used directly.
     */
    public void destroyWebView() {

        mJsBridgeWebView.removeAllViews();
        ViewGroup viewGroup = (ViewGroup) mJsBridgeWebView.getParent();
        viewGroup.removeView(mJsBridgeWebView);
        mJsBridgeWebView.clearHistory();
        mJsBridgeWebView.clearCache(true);
        mJsBridgeWebView.destroyDrawingCache();

        mJsBridgeWebView.freeMemory();
        // pauseTimers is process-wide in WebView and pauses JavaScript timers in every WebView;
        // AYWebView.init calls resumeTimers to restart them.
        mJsBridgeWebView.pauseTimers();
        mJsBridgeWebView.destroy();
    }

    /**
     * Unlike reLoadUrl and onRefresh, this path sends mWebViewHeaders with the request.
     */
    public void loadUrl(String url) {
        mJsBridgeWebView.loadUrl(url, mWebViewHeaders);
    }
    public void reLoadUrl(){
        mJsBridgeWebView.reload();
    }

    /**
     * Replaces the default AYWebLayoutClient that init installed.
     */
    public void setWebViewClient(AYWebLayoutClient webViewClient) {
        mJsBridgeWebView.setWebViewClient(webViewClient);
    }

    public void setWebChromeClient(JsBridgeWeChromeClient webChromeClient) {
        mJsBridgeWebView.setWebChromeClient(webChromeClient);
    }

    public boolean canGoBack(){
        return mJsBridgeWebView.canGoBack();
    }

    public void goBack(){
        mJsBridgeWebView.goBack();
    }

    public String getUrl() {
        return mJsBridgeWebView.getUrl();
    }
}
