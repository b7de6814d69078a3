/*
 * Shows a server-hosted chart page in an embedded WebView, with a native title bar, an error panel
 * and a share button. onCreate binds the views and calls initView to wire the WebView client, the
 * JS bridge handlers and the retry button. It then calls initData, which builds the page URL from
 * intent extras, and setCookies installs the session cookie and loads that URL. The page drives
 * the native UI through the bridge: it sets the title, shows the share icon and hands over share
 * options. The share icon asks the page for options, and both routes end in showShareDialog. The
 * loadError flag is shared by the error and page-finished callbacks, so a failed load keeps the
 * error panel up.
 */
package com.altano.coreflow.info;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.BitmapUtils;
import com.altano.base.utils.SystemUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.R2;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.AYWebLayout;
import com.galveza.view.AYWebLayoutClient;

import me.tom.jsbridgewebview.JsBridgeJsCallbackHandler;
import me.tom.jsbridgewebview.JsBridgeNativeCallBack;
import me.tom.jsbridgewebview.JsBridgeNativeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter registers this screen under the route path below, so other modules open it by that
 * string.
 */
@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/coreflow/InfoChartsActivity")
public class InfoChartsActivity extends BaseActivity {

    /**
     * Shown instead of ayWebLayout after a failed load; the two views are always switched as a
     * pair.
     */
    @BindView(R2.id.activity_infochart_error_layout)
    LinearLayout errorLayout;


    @BindView(R2.id.activity_infochart_error_load)
    Button errorLoadButton;

    @BindView(R2.id.activity_infochart_webview)
    AYWebLayout ayWebLayout;

    /**
     * Not bound by ButterKnife because it lives in the separately inflated header view; initView
     * looks it up there.
     */
    IconTextView shareIconTv;

    /**
     * Filled from the "app_type" extra; a missing extra is null, which String.format writes as the
     * text null in the query.
     */
    private String appType = "";

    private String mAppId = "";

    /**
     * Full page URL, set by initData before setCookies runs, and read later from the cookie
     * callback.
     */
    private String url;

    /**
     * Set by onReceivedError; onPageFinished reads it and then clears it, so a retry starts
     * without a stale error.
     */
    private boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_charts);
        // Fields must be bound before initView uses them; initData sets the cookies, which start
        // the first load so that request carries the session.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_infocharts_right, null);
        shareIconTv = (IconTextView) view.findViewById(R.id.view_infochart_right_share);
        // Stays hidden until the page calls isShowShareBtn with true.
        shareIconTv.setVisibility(View.GONE);
        shareIconTv.setText(FontIconUtil.getInstance().getIcon("分享"));
        shareIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareJS();
            }
        });
        setHeadRightView(view);

        ayWebLayout.setWebViewClient(new AYWebLayoutClient(ayWebLayout.getJsBridgeWebView()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A page of another site opens in the browser, out of reach of the native handlers.
                Uri home = Uri.parse(RetrofitManager.getRetrofitBuilder().getBaseUrl());
                Uri page = Uri.parse(url);
                if (!home.getScheme().equals(page.getScheme()) || !home.getAuthority().equals(page.getAuthority())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, page));
                    return true;
                }
                //true: 跳转
                view.loadUrl(url);
                // Every link to the app's server loads inside this WebView, so it joins the history
                // that Back walks.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After an error during this load, the finish callback leaves the error panel
                // showing.
                if (!loadError) {
                    ayWebLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
                loadError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                errorLayout.setVisibility(View.VISIBLE);
                ayWebLayout.setVisibility(View.GONE);
            }
        });

        // getDeviceInfo
        ayWebLayout.getJsBridgeWebView().registerHandler("getDeviceInfo", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject data, JsBridgeNativeCallBack jsCallback) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("platform", "Android");
                    obj.put("deviceVersion", SystemUtil.getSystemVersion());
                    obj.put("appVersion", SystemUtil.getAppVersion(getApplicationContext()));
                    obj.put("isApp", true);
                    // On a JSONException the callback is never called, so the page gets no reply.
                    jsCallback.onCallback(obj);
                } catch (JSONException e) {
                }
            }
        });

        // isShowShareBtn
        ayWebLayout.getJsBridgeWebView().registerHandler("isShowShareBtn", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject data, JsBridgeNativeCallBack jsCallback) {
                // Defaults to false, so a missing or non-boolean key hides the icon.
                boolean isShowShareBtn = false;
                try {
                    isShowShareBtn = data.getBoolean("isShowShareBtn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setShareShow(isShowShareBtn);
            }
        });


        // setPageTitle
        ayWebLayout.getJsBridgeWebView().registerHandler("setPageTitle", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject data, JsBridgeNativeCallBack jsCallback) {
                try {
                    // A missing "title" key leaves the current title in place.
                    getTitleView().setText(data.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // shareOptions
        ayWebLayout.getJsBridgeWebView().registerHandler("shareOptions", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject data, JsBridgeNativeCallBack jsCallback) {
                try {
                    // fastjson maps the page's keys onto ShareMsg fields by name; any parse or
                    // share failure is printed and nothing opens.
                    ShareMsg shareMsg = JSON.parseObject(data.toString(), ShareMsg.class);
                    showShareDialog(shareMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        errorLoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reloads; onPageFinished switches back to the web view if the retry
                // succeeds.
                ayWebLayout.reLoadUrl();
            }
        });

    }

    private void setCookies() {
        // This local shadows the url field, which is why the callback below reads
        // InfoChartsActivity.this.url.
        final String url = RetrofitManager.getRetrofitBuilder().getBaseUrl();
        final String cookieStr = "PHPSESSID=" + CookieUtil.getPHPSessionId(BaseInfo.URL);
        // createInstance has to run before the CookieSyncManager.getInstance().sync() call on the
        // pre-Lollipop path.
        CookieSyncManager.createInstance(this);
        final CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        // Old session cookies are cleared, so only the PHPSESSID set next applies to the base URL,
        // and the page is loaded. From API 21 the removal runs in the background, so both wait for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            instance.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean removed) {
                    instance.setCookie(url, cookieStr);
                    // flush writes the new cookie to storage before the page request goes out.
                    instance.flush();
                    ayWebLayout.loadUrl(InfoChartsActivity.this.url);
                }
            });
            return;
        }
        // Before API 21 the same steps run synchronously, and sync pushes the cookie to the
        // WebView.
        instance.removeSessionCookie();
        instance.setCookie(url, cookieStr);
        CookieSyncManager.getInstance().sync();
        ayWebLayout.loadUrl(this.url);
    }

    private void initData() {

        mAppId = getIntent().getStringExtra("appId");

        appType = getIntent().getStringExtra("app_type");
        url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "m/dataview/analysis/list?module=%s&app=%s";
        url = String.format(url, appType, mAppId);
        // Must come after url is set, because setCookies also loads the page.
        setCookies();
    }

    private void setShareShow(boolean isShare) {
        shareIconTv.setVisibility(isShare ? View.VISIBLE : View.GONE);
    }

    private void shareJS() {
        JSONObject params = new JSONObject();
        // Asks the page's getShareOptions handler with empty params; the reply is handled the same
        // way as a pushed shareOptions call.
        ayWebLayout.getJsBridgeWebView().callHandler("getShareOptions", params, new JsBridgeJsCallbackHandler() {
            @Override
            public void handler(JSONObject data) {
                try {
                    ShareMsg shareMsg = JSON.parseObject(data.toString(), ShareMsg.class);
                    showShareDialog(shareMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void Back() {
        // Back first walks the WebView history and leaves the screen only when there is none.
        if (ayWebLayout.canGoBack()) {
            ayWebLayout.goBack();
            return;
        }
        super.Back();
    }


    /**
     * Public fields named after the JSON keys, so that fastjson can fill them.
     */
    static class ShareMsg {
        public String title;
        public String url;
        public String imageUrl;
        public String desc;
    }

    private void showShareDialog(ShareMsg s) {

        // For "data:image/png;base64,XYZ" this keeps "XYZ"; with no comma, indexOf gives -1, so
        // the whole string is kept.
        String imageBase64 = s.imageUrl.substring(s.imageUrl.indexOf(",") + 1, s.imageUrl.length());
        String imagePath = BitmapUtils.base64ToFile(this, imageBase64);
        // Uses the title bar text, which the page may have set through setPageTitle, not
        // ShareMsg.title.
        String shareText = String.format("我分享了图表《%s》，快去看看吧。", getTitleView().getText().toString());

        ARouter.getInstance()
                .build("/chat/MessageForwardActivity")
                .withInt("type", 0)
                .withParcelable("image_uri", Uri.parse("file://" + imagePath))
                .withString("text", shareText)
                .navigation();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base activity finishes its own destruction.
        ayWebLayout.destroyWebView();
        super.onDestroy();

    }
}
