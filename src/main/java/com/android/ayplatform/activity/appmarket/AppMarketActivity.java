/*
 * Hosts the app-store web page in an AYWebLayout and links it to native code. initView builds a
 * share button for the header, hidden until the page asks for it, wires load progress to the bar
 * and registers three JavaScript handlers. initData builds the page URL from the Retrofit base
 * URL, and setCookies sets an isApp cookie and only then loads it. Sharing runs from the button to
 * shareJS, which asks the page for share options, then to a platform panel and ShareUtil; the
 * result callbacks post messages that doMessage turns into toasts. Back walks the page history
 * before leaving the activity.
 */
package com.android.ayplatform.activity.appmarket;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.android.ayplatform.R;
import com.altano.appresource.BaseActivity;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.utils.SystemUtil;
import com.galveza.work_world.view.SharePanelFragment;
import com.galveza.work_world.utils.ShareUtil;
import com.galveza.fontlib.FontIconUtil;
import com.galveza.fontlib.IconTextView;
import com.galveza.utils.ToastUtil;
import com.galveza.view.AYWebLayout;
import com.galveza.view.AYWebLayoutClient;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import me.tom.jsbridgewebview.JsBridgeJsCallbackHandler;
import me.tom.jsbridgewebview.JsBridgeNativeCallBack;
import me.tom.jsbridgewebview.JsBridgeNativeHandler;
import me.tom.jsbridgewebview.JsBridgeWeChromeClient;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
@Route(path = "/anyuan_android/AppMarketActivity")
public class AppMarketActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; null before that.
     */
    @BindView(R.id.activity_appmarket_webview)
    AYWebLayout ayWebLayout;
    /**
     * Set once in initData and loaded only from setCookies.
     */
    private String url;
    @BindView(R.id.activity_appmarket_progressbar)
    ProgressBar progressBar;
    /**
     * Found by hand rather than bound, since it lives in the header view inflated in initView.
     */
    IconTextView shareIconTv;

    /**
     * what codes posted by umShareListener and read in doMessage.
     */
    private final int MSG_SHARE_SUCCESS = 1000;
    private final int MSG_SHARE_FAIL = 1001;
    private final int MSG_SHARE_CANCEL = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appmarket, "");
        // Binding must come before initView and initData, which both use ayWebLayout.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // Inflated with no parent, so it is attached only by setHeadRightView below.
        View rightView = LayoutInflater.from(this).inflate(R.layout.view_appmarket_right, null);
        shareIconTv = rightView.findViewById(R.id.view_appmarket_right_share);
        // Stays hidden until the page calls isShowShareBtn with true.
        shareIconTv.setVisibility(View.GONE);
        shareIconTv.setText(FontIconUtil.getInstance().getIcon("分享"));
        shareIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareJS();
            }
        });
        setHeadRightView(rightView);

        ayWebLayout.setEnableSwipeRefreshLayout(true);
        ayWebLayout.setWebViewClient(new AYWebLayoutClient(ayWebLayout.getJsBridgeWebView(), ayWebLayout.getSwipeRefreshLayout()));
        ayWebLayout.setWebChromeClient(new JsBridgeWeChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value shows it again if hidden, so a new load
                // after a finished one, reporting 35, makes it visible at 35.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // Lets the page learn it runs inside the app: the reply carries platform, system and app
        // versions and isApp true. On a JSONException the callback is never called.
        ayWebLayout.getJsBridgeWebView().registerHandler("getDeviceInfo", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject data, JsBridgeNativeCallBack callBack) {
                try {
                    JSONObject d = new JSONObject();
                    d.put("platform", "Android");
                    d.put("deviceVersion", SystemUtil.getSystemVersion());
                    d.put("appVersion", SystemUtil.getAppVersion(AppMarketActivity.this.getApplicationContext()));
                    //是否在app端调用
                    d.put("isApp", true);
                    callBack.onCallback(d);
                } catch (JSONException e) {
                }
            }
        });

        // If the field is missing or not a boolean, the flag stays false and the button is hidden.
        ayWebLayout.getJsBridgeWebView().registerHandler("isShowShareBtn", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject data, JsBridgeNativeCallBack callBack) {
                boolean isShowShareBtn = false;
                try {
                    isShowShareBtn = data.getBoolean("isShowShareBtn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setShareShow(isShowShareBtn);
            }
        });

        // When "title" is missing the header title is left as it was; the payload is printed
        // either way.
        ayWebLayout.getJsBridgeWebView().registerHandler("setPageTitle", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject data, JsBridgeNativeCallBack callBack) {
                try {
                    getTitleView().setText(data.getString("title"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("标题->" + data.toString());
            }
        });
    }

    private void setCookies() {
        // The cookie is scoped to the host of the base URL, the same host that serves url, so the
        // page request carries it.
        final String domain = Uri.parse(RetrofitManager.getRetrofitBuilder().getBaseUrl()).getHost();
        // okhttp's Cookie.toString gives a Set-Cookie style string, which CookieManager.setCookie
        // accepts.
        final String cookie = new Cookie.Builder()
                .name("isApp")
                .value("1")
                .domain(domain)
                .path("/")
                .build().toString();
        // createInstance must run before getInstance().sync(). Session cookies are cleared first,
        // then isApp=1 is set for the domain so the page can tell it runs inside the app, and the
        // page is loaded. From API 21 the removal runs in the background, so both wait for it.
        CookieSyncManager.createInstance(this);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean removed) {
                    cookieManager.setCookie(domain, cookie);
                    cookieManager.flush();
                    ayWebLayout.loadUrl(url);
                }
            });
            // Return so the older path below does not also run and load the page a second time.
            return;
        }
        // Before API 21 removal is synchronous, so the cookie can be set and synced right away.
        cookieManager.removeSessionCookie();// 移除
        cookieManager.setCookie(domain, cookie);
        CookieSyncManager.getInstance().sync();
        ayWebLayout.loadUrl(url);
    }

    private void initData() {
        // The path is appended with no separator, so the base URL must end with a slash.
        url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "m/appstore";
        // The cookie is set right before loading so the page request carries isApp.
        setCookies();
    }

    private void setShareShow(boolean isShowShareBtn) {
        shareIconTv.setVisibility(isShowShareBtn ? View.VISIBLE : View.GONE);
    }

    private void shareJS() {
        // Sends an empty object; the page's reply is parsed into ShareMsg, and any parse or dialog
        // failure is only logged, so no panel appears.
        ayWebLayout.getJsBridgeWebView().callHandler("shareOptions", new JSONObject(), new JsBridgeJsCallbackHandler() {
            @Override
            public void handler(JSONObject callbackData) {
                try {
                    final ShareMsg share = JSON.parseObject(callbackData.toString(), ShareMsg.class);
                    showShareDialog(share);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void Back() {
        // Page history is used up first; only a page with nothing to go back to lets BaseActivity
        // handle Back.
        if (ayWebLayout.canGoBack()) {
            ayWebLayout.goBack();
        } else {
            super.Back();
        }
    }

    private void showShareDialog(final ShareMsg shareMsg) {
        final SharePanelFragment sharePanelFragment = SharePanelFragment.newInstance();
        sharePanelFragment.setShareClickListener(new SharePanelFragment.ShareClickListener() {
            @Override
            public void share(SharePanelFragment.ShareItem item) {
                // The panel is dismissed before sharing starts so it is not left over the share
                // screen.
                sharePanelFragment.dismiss();
                showShare(item.getAction(), shareMsg);
            }
        });
        sharePanelFragment.show(getSupportFragmentManager(), "shareDialog");
    }

    private void showShare(SHARE_MEDIA share_media, ShareMsg shareMsg) {
        // The share image is built from the page's imageUrl.
        UMImage image = new UMImage(AppMarketActivity.this, shareMsg.imageUrl);
        ShareUtil.share(AppMarketActivity.this, share_media, shareMsg.url, shareMsg.title, shareMsg.desc, image, umShareListener);
    }

    /**
     * Share results are not shown here: each is posted to mHandler with the platform as obj, and
     * doMessage picks a toast by what. onStart posts nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Message message = mHandler.obtainMessage();
            message.obj = platform;
            message.what = MSG_SHARE_SUCCESS;
            mHandler.sendMessage(message);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Message message = mHandler.obtainMessage();
            message.obj = platform;
            message.what = MSG_SHARE_FAIL;
            mHandler.sendMessage(message);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Message message = mHandler.obtainMessage();
            message.obj = platform;
            message.what = MSG_SHARE_CANCEL;
            mHandler.sendMessage(message);
        }
    };

    @Override
    public void doMessage(Message messageMsg) {
        switch (messageMsg.what) {
            case MSG_SHARE_SUCCESS:
                ToastUtil.getInstance().showToast(R.string.share_success, ToastUtil.TOAST_TYPE.SUCCESS);
                break;
            case MSG_SHARE_FAIL:
                ToastUtil.getInstance().showToast(R.string.share_fail, ToastUtil.TOAST_TYPE.ERROR);
                break;
            case MSG_SHARE_CANCEL:
                ToastUtil.getInstance().showLongToast(R.string.share_cancel);
                break;
            default:
                break;

        }
    }

    /**
     * fastjson fills these public fields by name from the page's reply; any key the page leaves
     * out stays null.
     */
    static class ShareMsg {
        public String title;
        public String desc;
        public String url;
        public String imageUrl;
    }
}
