/*
 * Reply to WalletHttpManager.querySecureSetting, holding four integer flags.
 */
package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * 安全设置：isSetPwd 为 0 表示已设支付密码
 */
public class SecureSettingModel extends BaseModel {
    public int isSetPwd;
    public int hasBankCard;
    public int isAuthentication;
    public int isCompleteInfo;
}
