/*
 * Row model for one saved workbench search, holding keyword, search condition, search time and
 * user id, all as strings.
 */
package com.galveza.work_world.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class WorkbenchSearchHistory extends BaseModel {
    // 搜索历史的关键词
    public String key;

    // 搜索条件
    public String type;

    // 搜索时间
    public String searchTime;

    //当前登录用户ID
    public String userId;

    /**
     * The adapter's newInstance calls this before loadFromCursor fills the fields.
     */
    public WorkbenchSearchHistory() {
    }

    public WorkbenchSearchHistory(String key, String type, String searchTime, String userId) {
        this.key = key;
        this.type = type;
        this.searchTime = searchTime;
        this.userId = userId;
    }
}
