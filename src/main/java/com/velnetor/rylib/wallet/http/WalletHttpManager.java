/*
 * Wallet queries with no extra fields. Each sends just userId and thirdToken through
 * WalletApi.post, which is reachable because both classes share the package.
 */
package com.velnetor.rylib.wallet.http;

import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.wallet.http.model.AccountInfoModel;
import com.velnetor.rylib.wallet.http.model.SecureSettingModel;

/**
 * 钱包查询接口
 */
public class WalletHttpManager {

    public static void querySecureSetting(String userId, String thirdToken, ModelHttpCallBack<SecureSettingModel> callBack) {
        // Replies go to the callback, not to a return value.
        WalletApi.post("querySecureSetting", callBack, userId, thirdToken);
    }

    public static void queryAccountInfo(String userId, String thirdToken, ModelHttpCallBack<AccountInfoModel> callBack) {
        WalletApi.post("queryAccountInfo", callBack, userId, thirdToken);
    }
}
