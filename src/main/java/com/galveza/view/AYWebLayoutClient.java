/*
 * Stops the refresh spinner of an optional SwipeRefreshLayout once the WebView reports that a page
 * has finished. With the one-argument constructor it only keeps the webView for subclasses.
 */
package com.galveza.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import me.tom.jsbridgewebview.JsBridgeWebView;

/**
 * AYWebLayout 的页面加载处理：加载完成时结束下拉刷新。
 */
public class AYWebLayoutClient extends WebViewClient {

    protected final JsBridgeWebView webView;
    private final SwipeRefreshLayout swipeRefreshLayout;

    public AYWebLayoutClient(JsBridgeWebView webView) {
        this(webView, null);
    }

    public AYWebLayoutClient(JsBridgeWebView webView, SwipeRefreshLayout swipeRefreshLayout) {
        this.webView = webView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This is null after the one-argument constructor, and then nothing is reset.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
