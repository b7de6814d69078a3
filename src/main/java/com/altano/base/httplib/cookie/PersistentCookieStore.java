/*
 * Keeps cookies in memory by domain, then by name and path, and mirrors each domain's set into
 * SharedPreferences as Cookie.toString strings. The constructor rebuilds the memory map from those
 * strings, add updates one domain and rewrites its stored set, and get scans every domain for
 * cookies that match the URL.
 */
package com.altano.base.httplib.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 按域名保存 cookie：内存中一份，同时写入 SharedPreferences，应用重启后仍然有效。
 */
public class PersistentCookieStore {

    private static final String PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String host = entry.getKey();
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            Map<String, Cookie> hostCookies = new ConcurrentHashMap<>();
            // Each stored value is a string set written by add. It is parsed against an http URL
            // of its own host, and strings that do not parse are dropped.
            for (Object value : (Set<?>) entry.getValue()) {
                Cookie cookie = url == null ? null : Cookie.parse(url, (String) value);
                if (cookie != null) {
                    hostCookies.put(key(cookie), cookie);
                }
            }
            cookies.put(host, hostCookies);
        }
    }

    public void add(HttpUrl url, Cookie cookie) {
        String host = cookie.domain();
        Map<String, Cookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new ConcurrentHashMap<>();
            cookies.put(host, hostCookies);
        }
        // A cookie that has already expired, as a server sends to delete one, removes the entry
        // with the same name and path instead of being stored.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            hostCookies.remove(key(cookie));
        } else {
            hostCookies.put(key(cookie), cookie);
        }
        Set<String> values = new HashSet<>();
        for (Cookie c : hostCookies.values()) {
            values.add(c.toString());
        }
        // The whole set for the domain is written again, so at this point the stored copy equals
        // the memory map for that domain.
        prefs.edit().putStringSet(host, values).apply();
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Cookie> hostCookies : cookies.values()) {
            Iterator<Cookie> it = hostCookies.values().iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    // Expired cookies leave memory here but stay in SharedPreferences until the
                    // next add for their domain; after a restart they are loaded and dropped here
                    // again.
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    public void removeAll() {
        prefs.edit().clear().apply();
        cookies.clear();
    }

    private static String key(Cookie cookie) {
        // The same name on different paths is kept apart; for example, "sid@/" and "sid@/api".
        return cookie.name() + "@" + cookie.path();
    }
}
