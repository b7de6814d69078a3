/*
 * Synchronous client for the red-packet service's real-name, bank card and payment-password calls.
 * Each public method but one flattens its arguments into key/value pairs. params turns these into
 * a form map that always carries userId and thirdToken, and post sends it to host + "/jrmf/rp/" +
 * method and parses the reply with fastjson into the given response type. fakeAuthSetPwd instead
 * hands the same kind of map and a callback to HttpWork.post.
 */
package com.velnetor.rylib.rp.http;

import com.alibaba.fastjson.JSON;
import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.rp.http.model.BindCardResp;
import com.velnetor.rylib.rp.http.model.CardInfoResp;
import com.velnetor.rylib.rp.http.model.SupportBanksResp;
import com.velnetor.rylib.rp.http.model.VerifyCodeResp;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包服务的实名、绑卡、支付密码接口；除 fakeAuthSetPwd 外在调用线程上同步请求，失败返回 null
 */
public class RpApiClient {

    /**
     * Any exception, from the network or from parsing, yields null, so callers must treat null as
     * failure. HttpWork.host must be set before the first call, or the URL starts with "null".
     */
    private static <T> T post(String method, Class<T> cls, String userId, String thirdToken, String... keyValues) {
        try {
            return JSON.parseObject(HttpWork.postString(HttpWork.host + "/jrmf/rp/" + method,
                    params(userId, thirdToken, keyValues)), cls);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> params(String userId, String thirdToken, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("thirdToken", thirdToken);
        // keyValues are read as key, value pairs, and an odd trailing key is dropped: with length
        // 3, only the pair at 0 and 1 is put, since 2 + 1 < 3 fails. A pair whose key is userId or
        // thirdToken overwrites the value put above.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    public static BaseModel realName(String userId, String thirdToken, String realName, String identityNo) {
        return post("realName", BaseModel.class, userId, thirdToken, "realName", realName, "identityNo", identityNo);
    }

    public static CardInfoResp queryCardInfo(String userId, String thirdToken, String bankCardNo) {
        return post("queryCardInfo", CardInfoResp.class, userId, thirdToken, "bankCardNo", bankCardNo);
    }

    public static SupportBanksResp supportBanks(String userId, String thirdToken) {
        return post("supportBanks", SupportBanksResp.class, userId, thirdToken);
    }

    public static VerifyCodeResp sendVerifyCode(String userId, String thirdToken, String realName, String identityNo,
                                                String bankNo, String bankCardNo, String phone) {
        return post("sendVerifyCode", VerifyCodeResp.class, userId, thirdToken, "realName", realName,
                "identityNo", identityNo, "bankNo", bankNo, "bankCardNo", bankCardNo, "phone", phone);
    }

    public static BindCardResp bindCard(String userId, String thirdToken, String mobileToken, String realName,
                                        String identityNo, String bankNo, String bankCardNo, String phone, String code) {
        return post("bindCard", BindCardResp.class, userId, thirdToken, "mobileToken", mobileToken, "realName", realName,
                "identityNo", identityNo, "bankNo", bankNo, "bankCardNo", bankCardNo, "phone", phone, "code", code);
    }

    public static BaseModel setPwd(String userId, String thirdToken, String pwd) {
        return post("setPwd", BaseModel.class, userId, thirdToken, "pwd", pwd);
    }

    public static BaseModel completeInfoSetPwd(String userId, String thirdToken, String pwd) {
        // Sends the same request as setPwd, to the setPwd method.
        return post("setPwd", BaseModel.class, userId, thirdToken, "pwd", pwd);
    }

    /** 核对实名信息后重设支付密码 */
    public static BaseModel findPwdByInfo(String userId, String thirdToken, String realName, String identityNo, String pwd) {
        return post("findPwdByInfo", BaseModel.class, userId, thirdToken, "realName", realName, "identityNo", identityNo, "pwd", pwd);
    }

    /** 填写实名信息并设置支付密码（异步，回调在主线程） */
    public static void fakeAuthSetPwd(String userId, String thirdToken, String realName, String identityNo, String pwd,
                                      ModelHttpCallBack<BaseModel> callBack) {
        // Passes only the path, not host plus path as post does, and the reply goes to callBack
        // instead of being returned.
        HttpWork.post("/jrmf/rp/fakeAuthSetPwd", params(userId, thirdToken, "realName", realName,
                "identityNo", identityNo, "pwd", pwd), callBack);
    }
}
