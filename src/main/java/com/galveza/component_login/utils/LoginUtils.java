package com.galveza.component_login.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.appresource.config.ArouterPath;

/**
 * Where a login goes on: the main screen, or the SMS verification screen when the account asks for a second step.
 */
public class LoginUtils {

    public static void jumpToMainActivity() {
        ARouter.getInstance().build(ArouterPath.mainActivityPath).navigation();
    }

    public static void jumpToVertificationActivity(Activity activity, String key, String value, int requestCode) {
        ARouter.getInstance().build(ArouterPath.vertificationActivityPath).withString(key, value)
                .navigation(activity, requestCode);
    }
}
