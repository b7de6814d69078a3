/*
 * Reply to RpApiClient.supportBanks; SupportBanksListActivity shows one bank name per list row.
 */
package com.velnetor.rylib.rp.http.model;

import com.velnetor.rylib.common.model.BaseModel;

import java.util.List;

/**
 * 支持的银行
 */
public class SupportBanksResp extends BaseModel {
    public List<String> bankList;
}
