/*
 * Connects OkHttp's cookie hooks to one PersistentCookieStore. Cookies from responses are added
 * one by one, and each request gets the store's matching, unexpired cookies.
 */
package com.altano.base.httplib.cookie;

import android.content.Context;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 cookie 管理：服务器下发的 cookie 存入 PersistentCookieStore，请求时带上匹配的 cookie。
 */
public class CookiesManager implements CookieJar {

    private final PersistentCookieStore cookieStore;

    public CookiesManager(Context context) {
        cookieStore = new PersistentCookieStore(context);
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // Each add rewrites that cookie's domain entry in SharedPreferences.
            cookieStore.add(url, cookie);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }

    public PersistentCookieStore getCookieStore() {
        return cookieStore;
    }
}
