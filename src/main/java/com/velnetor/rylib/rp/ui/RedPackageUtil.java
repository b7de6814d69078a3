/*
 * Looks up the first open SecureSettingActivity through ActivityStackManager and refreshes it;
 * when none is open, nothing happens.
 */
package com.velnetor.rylib.rp.ui;

import android.app.Activity;

import com.velnetor.rylib.wallet.manager.ActivityStackManager;
import com.velnetor.rylib.wallet.ui.SecureSettingActivity;

/**
 * 支付密码设置后同步钱包界面
 */
class RedPackageUtil {

    static void ryWalletInfoSync(Activity activity) {
        SecureSettingActivity settings = ActivityStackManager.getInstance().getActivity(SecureSettingActivity.class);
        if (settings != null) {
            settings.refresh();
        }
    }
}
