/*
 * Reply to the wallet check calls, which hand it to their callbacks.
 */
package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * 校验通过后的凭证，用于重设支付密码
 */
public class ValiTokenModel extends BaseModel {
    public String valiToken;
}
