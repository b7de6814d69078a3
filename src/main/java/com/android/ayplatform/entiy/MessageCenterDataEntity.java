/*
 * Outer wrapper for a paged message list: fastjson puts the aaData array into datas as item
 * entities and reads the two record totals.
 */
package com.android.ayplatform.entiy;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 用于最外层Json的解析
 */
public class MessageCenterDataEntity {

    @JSONField(name = "aaData")
    private List<MessageCenterDataItemEntity> datas;

    /**
     * The total record count is an int, defaulting to 0 when the key is missing, while the display
     * count from ITotalDisplayRecords is kept as a String.
     */
    @JSONField(name = "ITotalRecords")
    private int ItotalRecords;

    @JSONField(name = "ITotalDisplayRecords")
    private String ItotalDisplayRecords;

    public List<MessageCenterDataItemEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<MessageCenterDataItemEntity> datas) {
        this.datas = datas;
    }

    public int getItotalRecords() {
        return ItotalRecords;
    }

    public void setItotalRecords(int itotalRecords) {
        ItotalRecords = itotalRecords;
    }

    public String getItotalDisplayRecords() {
        return ItotalDisplayRecords;
    }

    public void setItotalDisplayRecords(String itotalDisplayRecords) {
        ItotalDisplayRecords = itotalDisplayRecords;
    }
}
