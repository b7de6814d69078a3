/*
 * Stand-in for the Umeng share and third-party sign-in service (not served here; a sign-in service is not rebuilt). It
 * is a plain stand-in, no real third-party login: the platform picked (QQ, WeChat, Weibo) hands back a plain profile of
 * one user of that platform, its openid (the setting stub.oauth.openid, else "<platform>-openid") as uid, openid and
 * unionid, and its name (stub.oauth.name, else "<platform>用户"), as the platform's app would after the user agreed.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private UMShareConfig config = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** The stand-in signs in for the platform's app. */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return true;
    }

    /** The profile of the platform's user, handed back on the main thread as the platform's app does. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        listener.onStart(media);
        final Map<String, String> profile = new HashMap<>();
        String openid = System.getProperty("stub.oauth.openid", media.getName() + "-openid");
        profile.put("uid", openid);
        profile.put("openid", openid);
        profile.put("unionid", openid);
        profile.put("name", System.getProperty("stub.oauth.name", media.getName() + "用户"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(media, 2, profile);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
