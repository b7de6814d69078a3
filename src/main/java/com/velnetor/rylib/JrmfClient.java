/*
 * Entry point that opens the secure-setting screen of the wallet library from the given activity.
 */
package com.velnetor.rylib;

import android.app.Activity;

import com.velnetor.rylib.wallet.ui.SecureSettingActivity;

/**
 * 红包/钱包库入口
 */
public class JrmfClient {

    /**
     * 打开钱包（安全设置）
     */
    public static void intentWallet(Activity activity) {
        SecureSettingActivity.intent(activity);
    }
}
