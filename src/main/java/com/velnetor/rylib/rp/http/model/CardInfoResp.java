/*
 * Reply to RpApiClient.queryCardInfo; fastjson fills these public fields by name from the
 * service's JSON.
 */
package com.velnetor.rylib.rp.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * 卡号查询结果：所属银行和账户实名信息；isAuthentication 为 "0" 表示未实名
 */
public class CardInfoResp extends BaseModel {
    public String bankCardNo;
    public String bankNo;
    public String bankName;
    public String enName;
    public String realName;
    public String identityNo;
    public String isAuthentication;
}
