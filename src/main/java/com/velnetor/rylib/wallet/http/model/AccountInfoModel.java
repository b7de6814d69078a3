/*
 * Reply to queryAccountInfo; AccountInfoActivity shows name and idCardNum.
 */
package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * 账户的实名信息
 */
public class AccountInfoModel extends BaseModel {
    public String name;
    public String idCardNum;
}
