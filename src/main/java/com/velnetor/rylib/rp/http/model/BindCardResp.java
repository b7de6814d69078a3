/*
 * Bind-card reply, parsed from JSON by RpApiClient.bindCard.
 */
package com.velnetor.rylib.rp.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * 绑卡结果；isHasPwd 为 1 表示已设支付密码
 */
public class BindCardResp extends BaseModel {
    public int isHasPwd;
}
