/*
 * Synchronous red-packet calls for resetting the pay password. requestResetCode asks for a verify
 * code and resetPassword submits the new password with the code and serialId. Each builds its own
 * field map and hands it to post.
 */
package com.velnetor.rylib.rp.http;

import com.alibaba.fastjson.JSON;
import com.velnetor.rylib.common.http.HttpWork;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.rp.http.model.VerifyCodeModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包服务的重置支付密码接口（同步，失败返回 null）
 */
public class RpHttpManager {

    public static VerifyCodeModel requestResetCode(String userId, String thirdToken, String realName, String identityNo, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("identityNo", identityNo);
        params.put("phone", phone);
        return post("requestResetCode", VerifyCodeModel.class, userId, thirdToken, params);
    }

    public static BaseModel resetPassword(String userId, String thirdToken, String serialId, String phone, String code, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("serialId", serialId);
        params.put("phone", phone);
        params.put("code", code);
        params.put("pwd", pwd);
        return post("resetPassword", BaseModel.class, userId, thirdToken, params);
    }

    private static <T> T post(String method, Class<T> cls, String userId, String thirdToken, Map<String, String> params) {
        // Writes into the caller's map after the method's fields, so userId and thirdToken win
        // over a clashing key. Any exception while posting or parsing returns null.
        params.put("userId", userId);
        params.put("thirdToken", thirdToken);
        try {
            return JSON.parseObject(HttpWork.postString(HttpWork.host + "/jrmf/rp/" + method, params), cls);
        } catch (Exception e) {
            return null;
        }
    }
}
