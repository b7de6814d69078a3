/*
 * Reply to RpHttpManager.requestResetCode, filled by fastjson from JSON.
 */
package com.velnetor.rylib.rp.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * 发送重置密码验证码的结果：mobileToken 为本次验证的流水号
 */
public class VerifyCodeModel extends BaseModel {
    public String mobileToken;
}
