/*
 * Async wallet calls for the pay password and real-name data. Every public method here, and those
 * in WalletHttpManager, route through post. post builds the form map and leaves the request and
 * callback to HttpWork.post on the path "/jrmf/wallet/" + method. The check calls deliver a
 * ValiTokenModel and reqGetPwdCode a MobileTokenModel. checkCodeForPwd and setTradePwdByToken take
 * arguments named like the tokens these models carry.
 */
package com.velnetor.rylib.wallet.http;

import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.wallet.http.model.MobileTokenModel;
import com.velnetor.rylib.wallet.http.model.ValiTokenModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包接口（支付密码、实名信息）
 */
public class WalletApi {

    /** 参数依次为 userId、thirdToken 及 keys 之后的各项 */
    static void post(String method, ModelHttpCallBack<?> callBack, String userId, String thirdToken, String... keyValues) {
        // Builds a fresh map per call, so no state is shared between requests.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("thirdToken", thirdToken);
        // Same pairing as RpApiClient.params: an odd trailing key is dropped, and a pair keyed
        // userId or thirdToken overwrites the values above.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The callback is typed with a wildcard, so the compiler does not tie the model type to
        // the method name; each public wrapper fixes that type.
        HttpWork.post("/jrmf/wallet/" + method, params, callBack);
    }

    public static void setTradePwd(String userId, String thirdToken, String pwd, ModelHttpCallBack<BaseModel> callBack) {
        post("setTradePwd", callBack, userId, thirdToken, "pwd", pwd);
    }

    public static void setTradePwdByToken(String userId, String thirdToken, String valiToken, String pwd, ModelHttpCallBack<BaseModel> callBack) {
        post("setTradePwdByToken", callBack, userId, thirdToken, "valiToken", valiToken, "pwd", pwd);
    }

    public static void saveUserInfo(String userId, String thirdToken, String name, String idCardNum, String pwd, ModelHttpCallBack<BaseModel> callBack) {
        post("saveUserInfo", callBack, userId, thirdToken, "name", name, "idCardNum", idCardNum, "pwd", pwd);
    }

    public static void updateUserInfo(String userId, String thirdToken, String name, String idCardNum, ModelHttpCallBack<BaseModel> callBack) {
        post("updateUserInfo", callBack, userId, thirdToken, "name", name, "idCardNum", idCardNum);
    }

    public static void checkPayPwd(String userId, String thirdToken, String pwd, ModelHttpCallBack<ValiTokenModel> callBack) {
        post("checkPayPwd", callBack, userId, thirdToken, "pwd", pwd);
    }

    public static void checkIdentityForPwd(String userId, String thirdToken, String name, String idCardNum, ModelHttpCallBack<ValiTokenModel> callBack) {
        post("checkIdentityForPwd", callBack, userId, thirdToken, "name", name, "idCardNum", idCardNum);
    }

    public static void reqGetPwdCode(String userId, String thirdToken, String name, String idCardNum, String phone, ModelHttpCallBack<MobileTokenModel> callBack) {
        post("reqGetPwdCode", callBack, userId, thirdToken, "name", name, "idCardNum", idCardNum, "phone", phone);
    }

    public static void checkCodeForPwd(String userId, String thirdToken, String mobileToken, String code, ModelHttpCallBack<ValiTokenModel> callBack) {
        post("checkCodeForPwd", callBack, userId, thirdToken, "mobileToken", mobileToken, "code", code);
    }
}
