/*
 * Shows one dashboard or analysis chart as a web page inside a bridged web view, with a native
 * title bar, back and share buttons and an error panel. onCreate reads the chart extras from the
 * intent and binds the views, then configWebView installs the session cookie and calls
 * loadChartPage only after that to build the chart URL. The page talks back through two registered
 * bridge handlers that set the share icon's visibility and the title. The share button asks the
 * page for an image, which is forwarded to a chat screen. The loadError flag is shared by the web
 * client callbacks to decide whether the page or the error panel ends up visible.
 */
package com.galveza.dashboard;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.config.BaseInfo;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.utils.BitmapUtils;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.AYWebLayout;
import com.galveza.view.AYWebLayoutClient;

import me.tom.jsbridgewebview.JsBridgeJsCallbackHandler;
import me.tom.jsbridgewebview.JsBridgeNativeCallBack;
import me.tom.jsbridgewebview.JsBridgeNativeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardChartDetailActivity extends BaseActivity implements ProgressDialogCallBack, View.OnClickListener {

    @BindView(R2.id.dashboard_error_layout)
    LinearLayout errorLayout;
    @BindView(R2.id.dashboard_error_load)
    Button errorLoadButton;
    @BindView(R2.id.dashboard_charts_bwv)
    AYWebLayout ayWebLayout;
    @BindView(R2.id.dashboard_chart_detail_back)
    ImageView backImageView;
    @BindView(R2.id.dashboard_chart_detail_title)
    TextView titleTextView;
    @BindView(R2.id.dashboard_chart_detail_share)
    IconTextView shareIconTextView;

    private Unbinder mUnbinder;
    /**
     * Intent extras are read once in onCreate; loadChartPage picks the route by mChartFromField
     * and copies the others into the query string.
     */
    private String mChartId;
    private String mChartMode;
    private String mFrom;
    private String mChartFromField;
    private String mChartAppId;
    private String mChartModule;
    /**
     * Set by onReceivedError and read and reset by onPageFinished, so a failed load keeps the
     * error panel up for that one page finish only.
     */
    private boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String title = getIntent().getStringExtra("title");
        mChartId = getIntent().getStringExtra("chart_id");
        mChartMode = getIntent().getStringExtra("chart_mode");
        mFrom = getIntent().getStringExtra("from");
        mChartFromField = getIntent().getStringExtra("chart_from_field");
        mChartAppId = getIntent().getStringExtra("chart_app_id");
        mChartModule = getIntent().getStringExtra("chart_module");
        // In the natural rotation the status bar stays visible; at any other rotation the window
        // goes fullscreen and the status bar is hidden.
        if (getWindow().getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_0) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.dashboard_activity_chart_detail);
        // Fields must be bound before the listeners below and configWebView touch them; the
        // returned Unbinder is kept so onDestroy can release the views.
        mUnbinder = ButterKnife.bind(this);
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        }
        backImageView.setOnClickListener(this);
        shareIconTextView.setOnClickListener(this);
        errorLoadButton.setOnClickListener(this);

        configWebView();
    }

    @SuppressWarnings("deprecation")
    private void configWebView() {
        // The Retrofit base URL serves both as the cookie's URL and as the prefix of every chart
        // page URL, so it has to end with a slash for the paths in loadChartPage to join
        // correctly.
        final String base64Url = RetrofitManager.getRetrofitBuilder().getBaseUrl();
        final String phpSessionID = "PHPSESSID=" + CookieUtil.getPHPSessionId(BaseInfo.URL);

        // The session cookie has to be in place before the page is loaded, or the first page
        // request goes out without it. Old session cookies are removed first so only the current
        // PHPSESSID is sent.
        CookieSyncManager.createInstance(this);
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // From Lollipop on, removing session cookies is asynchronous, so setting the new cookie
        // and loading the page wait for its callback; older versions remove, set and sync in one
        // synchronous pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    // The callback can arrive after onDestroy has unbound the views, which sets
                    // this field to null; returning then avoids loading into a destroyed layout.
                    if (ayWebLayout == null) {
                        return;
                    }
                    cookieManager.setCookie(base64Url, phpSessionID);
                    // flush writes the cookie to storage so it is present when the page request
                    // starts.
                    cookieManager.flush();
                    loadChartPage(base64Url);
                }
            });
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.setCookie(base64Url, phpSessionID);
            CookieSyncManager.getInstance().sync();
            loadChartPage(base64Url);
        }

        ayWebLayout.setWebViewClient(new AYWebLayoutClient(ayWebLayout.getJsBridgeWebView()) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page opens is loaded in this same web view instead of being
                // handed elsewhere.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Example: a failing load calls onReceivedError, then onPageFinished sees true and
                // leaves the error panel up; a later retry that succeeds reaches here with false
                // and shows the page.
                if (!loadError) {
                    ayWebLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
                // Reset on every finish so the next load starts from a clean state.
                loadError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                errorLayout.setVisibility(View.VISIBLE);
                ayWebLayout.setVisibility(View.GONE);
            }
        });

        // The page reports through this handler whether it has anything to share; a payload
        // without the boolean key throws JSONException, which is only logged and leaves the icon
        // as it was. The bridge callback is never answered.
        ayWebLayout.getJsBridgeWebView().registerHandler("isShowShareBtn", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject data, JsBridgeNativeCallBack callBack) {
                try {
                    boolean isShowShareBtn = data.getBoolean("isShowShareBtn");
                    if (isShowShareBtn) {
                        shareIconTextView.setVisibility(View.VISIBLE);
                    } else {
                        shareIconTextView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        ayWebLayout.getJsBridgeWebView().registerHandler("setPageTitle", new JsBridgeNativeHandler() {
            @Override
            public void handler(JSONObject data, JsBridgeNativeCallBack callBack) {
                try {
                    // An empty title is ignored, so the one from the intent stays.
                    String title = data.getString("title");
                    if (!TextUtils.isEmpty(title)) {
                        titleTextView.setText(title);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only the sources dashboard and analysis load a page; any other value leaves the web view
     * empty. Example: source dashboard, mode m, id 7, from f gives the base URL plus
     * m/dataview/dashboard/detail?mode=m&id=7&from=f.
     */
    private void loadChartPage(String base64Url) {
        if (mChartFromField.equals("dashboard")) {
            ayWebLayout.loadUrl(base64Url + "m/dataview/dashboard/detail?mode=" + mChartMode + "&id=" + mChartId + "&from=" + mFrom);
        } else if (mChartFromField.equals("analysis")) {
            ayWebLayout.loadUrl(base64Url + "m/dataview/analysis/detail?id=" + mChartId + "&module=" + mChartModule + "&app=" + mChartAppId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed before unbinding because unbind sets ayWebLayout to null.
        ayWebLayout.destroyWebView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void showProgressDialog() {
        showProgress();
    }

    @Override
    public void hideProgressDialog() {
        hideProgress();
    }

    @Override
    public boolean hideHeadView() {
        return true;
    }

    /**
     * Writes the page-supplied image data to a file through BitmapUtils and passes it as a file
     * URI, with type 0, to the message forwarding route.
     */
    private void shareChartPic(String dataUrl) {
        String path = BitmapUtils.base64ToFile(this, dataUrl);
        ARouter.getInstance()
                .build("/chat/MessageForwardActivity")
                .withInt("type", 0)
                .withParcelable("image_uri", Uri.parse("file://" + path))
                .navigation(this);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page's history first and leaves the activity only when there is nothing
        // to go back to.
        if (ayWebLayout.canGoBack()) {
            ayWebLayout.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dashboard_chart_detail_back) {
            finish();
        } else if (viewId == R.id.dashboard_chart_detail_share) {
            // Sharing is driven by the page: it is asked for its share options with an empty
            // request and must answer with an imageUrl; an empty value shares nothing, and a
            // missing one is only logged.
            ayWebLayout.getJsBridgeWebView().callHandler("getShareOptions", new JSONObject(), new JsBridgeJsCallbackHandler() {
                @Override
                public void handler(JSONObject data) {
                    try {
                        String imgUrl = data.getString("imageUrl");
                        if (!TextUtils.isEmpty(imgUrl)) {
                            shareChartPic(imgUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (viewId == R.id.dashboard_error_load) {
            // Retry reloads the current URL; the web client callbacks then decide whether the page
            // or the error panel is shown.
            ayWebLayout.reLoadUrl();
        }
    }
}
