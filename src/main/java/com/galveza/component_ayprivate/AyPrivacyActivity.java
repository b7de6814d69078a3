/*
 * Shows the privacy policy page in a JavaScript-bridge WebView under the route
 * /ayprivate/AyPrivacyActivity. onCreate configures the WebView, builds the page URL from the HTTP
 * client's base URL and an entId derived from the cached flavor, and stores that URL in mUrl.
 * setCookies then copies the OkHttp session cookie into the WebView cookie store. On API 21 and
 * above, the page is loaded from the asynchronous cookie-removal callback. Below 21, onCreate
 * loads it right after setCookies returns. The page can rename the activity's title through the
 * setPageTitle bridge handler.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;

import java.util.List;

import me.tom.jsbridgewebview.JsBridgeNativeCallBack;
import me.tom.jsbridgewebview.JsBridgeNativeHandler;
import me.tom.jsbridgewebview.JsBridgeWebView;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/ayprivate/AyPrivacyActivity")
public class AyPrivacyActivity extends BaseActivity {

    private JsBridgeWebView mWv;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title passed here is only the initial one. The loaded page may replace it through
        // the setPageTitle handler registered in initWebView.
        setContentView(R.layout.activity_ay_privacy, "隐私权政策");
        mWv = (JsBridgeWebView) findViewById(R.id.wv);
        initWebView(mWv);
        // No separator is added, so the path joins directly onto the end of the base URL. For
        // example, flavor "buy" gives base + "m/privacy?entId=maidiancai", and an empty flavor
        // gives a trailing "entId=" with no value.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "m/privacy?entId=" + getEntId();
        // Kept in a field because on API 21 and above the page is loaded later, inside setCookies'
        // callback, not here.
        mUrl = url;
        setCookies();
        // Below API 21, setCookies has already finished synchronously, so loading here sends the
        // copied cookie. On 21 and above this branch is skipped, which avoids loading the page
        // twice.
        if (Build.VERSION.SDK_INT < 21)
            mWv.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(JsBridgeWebView webView) {
        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be enabled for JsBridgeWebView's handlers, such as setPageTitle, to be
        // reached from the page.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // With MIXED_CONTENT_NEVER_ALLOW, a page loaded over HTTPS will not load subresources
            // over HTTP. The API 21 guard is needed because setMixedContentMode does not exist on
            // older versions.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.setDrawingCacheEnabled(true);
        // lets the page set the activity title through the JS bridge
        webView.registerHandler("setPageTitle", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject context, JsBridgeNativeCallBack callback) {
                try {
                    // getString throws JSONException when the message has no "title" key. In that
                    // case the exception is printed and the current title stays unchanged. The
                    // callback is never invoked in either case.
                    getTitleView().setText(context.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("标题->" + context.toString());
            }
        });
    }

    /**
     * Maps the cached "flavor" to an entId. Null or empty gives "", any unlisted value gives
     * "galveza".
     */
    public  String getEntId() {
        String mFlavor= (String) Cache.get("flavor");
        String entId = "";
        // TextUtils.isEmpty handles null, so the equals calls below are only reached with a
        // non-null flavor.
        if (TextUtils.isEmpty(mFlavor)) entId = "";
        else if (mFlavor.equals("buy")) {
            entId = "maidiancai";
        } else if (mFlavor.equals("safety")) {
            entId = "51safety";
        } else if (mFlavor.equals("chain")) {
            entId = "lianjiedian";
        } else {
            entId = "galveza";
        }
        return entId;
    }

    // copies the HTTP client's session cookie into the WebView's cookie store
    private void setCookies() {
        final String url = RetrofitManager.getRetrofitBuilder().getBaseUrl();
        // Asks the OkHttp client's cookie jar which cookies it would send to the base URL. Only
        // that URL's cookies are considered.
        List<Cookie> cookies = RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar().loadForRequest(HttpUrl.parse(url));
        String sessionId = "";
        for (Cookie cookie :
                cookies) {
            if (cookie.name().equals("PHPSESSID")) {
                // Only the first cookie named PHPSESSID is used. OkHttp's Cookie.toString gives it
                // in Set-Cookie form, as name=value plus attributes, which CookieManager.setCookie
                // accepts.
                sessionId = cookie.toString();
                break;
            }
        }
        // createInstance must run before CookieSyncManager.getInstance().sync() is used on the
        // pre-21 path.
        CookieSyncManager.createInstance(this);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Drops earlier session cookies so that only the freshly copied one is sent; from API 21
        // the removal runs in the background, so the cookie is set and the page loaded after it.
        if (Build.VERSION.SDK_INT >= 21) {
            // The value is copied into a final local so the anonymous callback can read it.
            final String sessionCookie = sessionId;
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean removed) {
                    cookieManager.setCookie(url, sessionCookie);
                    cookieManager.flush();
                    mWv.loadUrl(mUrl);
                }
            });
            // Returning here keeps the pre-21 synchronous removal and sync below from also
            // running. On API 21 and above, the page load is owned by the callback.
            return;
        }
        // Before API 21, removal, setting and syncing all happen in order on this thread, so the
        // cookie is in place when onCreate calls loadUrl.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, sessionId);
        CookieSyncManager.getInstance().sync();
    }
}
