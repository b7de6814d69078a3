package com.android.ayplatform.activity.ayprivate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.backend.AccountApi;
import stub.backend.BackendServer;

/** What the account tests share: a signed-in user (as the login leaves it), the server's users, waiting for calls. */
public final class Account {

    private Account() {
    }

    /** Server data back to the seed, and userId signed in: the server's session and the app's cache. */
    public static User login(String userId) {
        BackendServer.start();
        BackendServer.reset();
        AccountApi.profiles(BackendServer.get());
        BackendServer.get().data("login").put("current", userId);
        JSONObject u = JSON.parseObject(user(userId).toJSONString());
        u.remove("password");
        User user = JSON.parseObject(u.toJSONString(), User.class);
        Cache.put("CacheKey_USER", user);
        Cache.put("CacheKey_login_userid", userId);
        Cache.put("CacheKey_USER_ID", userId);
        Cache.put("CacheKey_USER_ENT_ID", user.getEntId());
        return user;
    }

    /** A user of the server's data. */
    public static JSONObject user(String userId) {
        for (Object o : BackendServer.get().list("login", "users")) {
            if (userId.equals(((JSONObject) o).getString("userId"))) return (JSONObject) o;
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the app's calls answer on a background thread; 60 s for a slow, loaded machine). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
