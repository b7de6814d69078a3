/*
 * Reply to WalletApi.reqGetPwdCode, delivered to its callback.
 */
package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * 发送短信验证码后的凭证
 */
public class MobileTokenModel extends BaseModel {
    public String mobileToken;
}
