/*
 * Holds one page of news results as mapped from JSON, with the record counts and the list of
 * items.
 */
package com.android.ayplatform.activity.workbench.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WorkBenchNewsEntity {

    /**
     * Mapped as a String, while iTotalRecords below is an int, so the two counts need different
     * handling.
     */
    @JSONField(name = "iTotalDisplayRecords")
    private String ItotalDisplayRecords;

    @JSONField(name = "iTotalRecords")
    private int ItotalRecords;

    /**
     * The items for this page, read from the JSON key aaData.
     */
    @JSONField(name = "aaData")
    private List<WorkBenchNewsItemEntity> datas;

    public List<WorkBenchNewsItemEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<WorkBenchNewsItemEntity> datas) {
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
