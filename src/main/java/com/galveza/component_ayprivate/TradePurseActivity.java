/*
 * Shows a web page for the logged-in user inside a JavaScript-bridge WebView and carries the app's
 * HTTP session over to it. onCreate builds the URL from the Retrofit base URL and the cached user
 * id, configures the WebView, then copies the PHPSESSID cookie from the OkHttp cookie jar into the
 * WebView CookieManager. The page load must come after the cookie is set, so where it happens
 * depends on the Android version.
 */
package com.galveza.component_ayprivate;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.galveza.entity.User;

import java.util.List;

import me.tom.jsbridgewebview.JsBridgeNativeCallBack;
import me.tom.jsbridgewebview.JsBridgeNativeHandler;
import me.tom.jsbridgewebview.JsBridgeWebView;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/ayprivate/TradePurseActivity")
public class TradePurseActivity extends BaseActivity {
	private JsBridgeWebView mWV;
	/**
	 * Kept in a field so the asynchronous cookie callback in setCookies can load it after onCreate
	 * has returned.
	 */
	private String mUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_trade_purse);
		
		mWV = findViewById(R.id.wv);
		//拼接URL  m/cash?userId=xxx
		User user = (User) Cache.get("CacheKey_USER");
		// With no cached user the id is empty, so the URL ends in "userId=" with nothing after it.
		String userId = user != null ?  user.getUserId() : "";
		String url = RetrofitManager.getRetrofitBuilder().getBaseUrl()+"m/cash?userId="+ userId;
		mUrl = url;
		
		initWebView(mWV);  //初始化配置
		setCookies();
		// On Lollipop and later the load starts from the setCookies callback instead, once the
		// session cookie is in place.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			mWV.loadUrl(url);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(JsBridgeWebView webView) {
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);	//激活js
		ws.setSupportMultipleWindows(true);	//支持新窗口
		
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setDatabaseEnabled(true);
		ws.setDomStorageEnabled(true);
		
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setDisplayZoomControls(false);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			ws.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		
		//初始化webView
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus();
		webView.setDrawingCacheEnabled(true);
		//注册 setPageTitle
		webView.registerHandler("setPageTitle", new JsBridgeNativeHandler() {
			@Override
			public void handler(JSONObject object, JsBridgeNativeCallBack callBack) {
				try {
					String title = object.getString("title");	//获取标题
					getTitleView().setText(title); //替换标题
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println("标题->"+object.toString());
			}
		});
	}
	
	
	//配置Cookies
	private void setCookies() {
		final String baseUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();

		List<Cookie> lstCookies = RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar().loadForRequest(HttpUrl.parse(baseUrl));
		
		//获取已保存的cookie
		String getCookie = "";
		// The first cookie named PHPSESSID is taken. If none exists, getCookie keeps its initial
		// value and that is what gets set.
		for (Cookie s : lstCookies) {
			if(s.name().equals("PHPSESSID")) {
				getCookie = s.toString();
				break;
			}
		}
		//设置Cookies
		CookieSyncManager.createInstance(this);
		final CookieManager cookieManager = CookieManager.getInstance();
		
		cookieManager.setAcceptCookie(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final String sessionCookie = getCookie;
			// Session cookies are cleared asynchronously. Setting the cookie only inside the
			// callback keeps the clearing from wiping it, and flush stores it before the page
			// loads.
			cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean removed) {
					cookieManager.setCookie(baseUrl, sessionCookie);
					cookieManager.flush();
					mWV.loadUrl(mUrl);
				}
			});
			return;
		}
		// Before Lollipop, removal, set and sync all run synchronously, and onCreate loads the URL
		// afterwards.
		cookieManager.removeSessionCookie();
		
		//将sessionKey放到Cookie中
		cookieManager.setCookie(baseUrl, getCookie);
		
		CookieSyncManager.getInstance().sync();
		
	}
	
}
