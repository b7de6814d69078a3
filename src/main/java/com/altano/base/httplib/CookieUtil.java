/*
 * Reads and clears the cookies held by the cookie jar of the OkHttp client that RetrofitManager
 * was initialised with. Each method fetches that jar through RetrofitManager.getRetrofitBuilder()
 * and casts it to CookiesManager, so RetrofitManager.init must have run, with a client whose jar
 * is a CookiesManager, before any call here.
 */
package com.altano.base.httplib;

import com.altano.base.httplib.cookie.CookiesManager;
import com.altano.base.httplib.cookie.PersistentCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * html 中的cookie 管理 *
 *
 */

public class CookieUtil {

    /**
     * 获取cookie *
     *
     * @param url
     * @return
     */
    public static String getCookies(String url) {
        CookiesManager cookiesManager = (CookiesManager) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
        List<Cookie> cookieList = cookiesManager.loadForRequest(HttpUrl.parse(url));
        StringBuffer cookieBuf = new StringBuffer();
        // Each cookie's toString() text is followed by ";", so two cookies give two entries that
        // each end in ";", and an empty list gives an empty string.
        for (Cookie cookie : cookieList) {
            cookieBuf.append(cookie.toString()).append(";");
        }
        return cookieBuf.toString();
    }

    public static boolean hasCookies(String url) {
        CookiesManager cookiesManager = (CookiesManager) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
        List<Cookie> cookieList = cookiesManager.loadForRequest(HttpUrl.parse(url));
        return !cookieList.isEmpty();
    }

    /**
     * 清除保持的所有 cookie
     */
    public static void clearCookies() {
        CookiesManager cookiesManager = (CookiesManager) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
        PersistentCookieStore cookieStore = cookiesManager.getCookieStore();
        cookieStore.removeAll();
    }

    public static String getPHPSessionId(String url) {
        CookiesManager cookiesManager = (CookiesManager) RetrofitManager.getRetrofitBuilder().getOkHttpClient().cookieJar();
        List<Cookie> cookieList = cookiesManager.loadForRequest(HttpUrl.parse(url));
        int size = cookieList.size();
        for (int i = 0; i < size; i++) {
            // This is a substring match, so the first cookie whose name merely contains PHPSESSID
            // wins.
            if (cookieList.get(i).name().contains("PHPSESSID")) {
                return cookieList.get(i).value();
            }
        }
        return "";
    }
}
