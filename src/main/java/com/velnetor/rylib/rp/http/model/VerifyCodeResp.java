/*
 * Reply to RpApiClient.sendVerifyCode, filled by fastjson from JSON.
 */
package com.velnetor.rylib.rp.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * 发送绑卡验证码的结果
 */
public class VerifyCodeResp extends BaseModel {
    public String mobileToken;
}
