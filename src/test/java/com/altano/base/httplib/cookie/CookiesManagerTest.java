/*
 * Checks that CookiesManager keeps cookies across instances on the same Context, sends them back
 * only to the host they came from, and that removeAll on one instance also empties what a new
 * instance loads.
 */
package com.altano.base.httplib.cookie;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CookiesManagerTest {

    @Test
    public void sessionCookieIsSentBackAndKeptForTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        HttpUrl login = HttpUrl.parse("http://127.0.0.1:18080/api/login");
        new CookiesManager(context).saveFromResponse(login,
                Collections.singletonList(Cookie.parse(login, "PHPSESSID=abc123; Path=/")));

        // A new instance stands for the next app start, so the cookie must come from storage
        // shared through the Context.
        CookiesManager afterRestart = new CookiesManager(context);
        List<Cookie> sent = afterRestart.loadForRequest(HttpUrl.parse("http://127.0.0.1:18080/api/user/info"));
        assertEquals(1, sent.size());
        assertEquals("abc123", sent.get(0).value());
        // A different host gets no cookies.
        assertTrue(afterRestart.loadForRequest(HttpUrl.parse("http://example.org/")).isEmpty());

        afterRestart.getCookieStore().removeAll();
        // A third instance loads nothing, so the removal reached storage and not only the
        // instance's memory.
        assertTrue(new CookiesManager(context).loadForRequest(login).isEmpty());
    }
}
