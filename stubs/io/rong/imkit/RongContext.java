/*
 * Stand-in for the RongCloud IM SDK (not served here): the IM kit's context (the application's), with the
 * listeners and user cache that the message providers read.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {

    private static RongContext instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    /** Runs work off the screen; the stand-in's calls answer at once, so it runs on the main looper. */
    public void executorBackground(Runnable runnable) {
        handler.post(runnable);
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return RongIM.conversationBehaviorListener;
    }

    public RongIM.ConversationClickListener getConversationClickListener() {
        return RongIM.conversationClickListener;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return RongUserInfoManager.getInstance().getUserInfo(userId);
    }
}
