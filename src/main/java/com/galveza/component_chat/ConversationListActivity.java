/*
 * Handles "rong" scheme links and shows no content of its own. Only a link whose isFromPush query
 * value is "true" goes on, to the login route when no user is cached or to the main screen
 * otherwise. The activity finishes in every case.
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.chat.core.IMBaseActivity;
import com.galveza.entity.User;

public class ConversationListActivity extends IMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // For example, a rong URI with isFromPush=true enters; isFromPush=false, a missing
        // parameter or any other scheme just finishes.
        if (intent.getData().getScheme().equals("rong")) {
            if (intent.getData().getQueryParameter("isFromPush") != null) {
                if (intent.getData().getQueryParameter("isFromPush").equals("true")) {
                    enterActivity();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void enterActivity() {
        if (isNeedLogin()) {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
            finish();
        } else {
            ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
            finish();
        }
    }

    private boolean isNeedLogin() {
        // Login state is judged only by a User object cached under "CacheKey_USER"; a null entry
        // means login is needed.
        User user = (User) Cache.get("CacheKey_USER");
        if (user == null) {
            return true;
        } else {
            return false;
        }
    }
}
