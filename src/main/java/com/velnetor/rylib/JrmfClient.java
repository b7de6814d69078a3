package com.velnetor.rylib;

import android.app.Activity;
import android.content.Intent;

/**
 * 红包/钱包库入口
 */
public class JrmfClient {

    /**
     * 打开钱包
     */
    public static void intentWallet(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.velnetor.rylib.wallet.ui.SecureSettingActivity"));
    }
}
