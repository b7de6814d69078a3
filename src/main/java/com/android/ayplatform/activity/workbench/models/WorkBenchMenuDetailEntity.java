/*
 * A menu entry with its child menus, shown by AppDetailExpandableListAdapter as one group row (the
 * name) over one child row per WorkBenchMenuEntity in data.
 */
package com.android.ayplatform.activity.workbench.models;

import java.util.List;

/**
 * A menu of the user's apps with its sub menus (data).
 */
public class WorkBenchMenuDetailEntity {
    private String id;
    private String name;
    private String short_name;
    /**
     * An int, so a missing value reads as 0.
     */
    private int under_tier;
    private String link;
    /**
     * Both the menu and its children have an icon_name, but the adapter draws only the children's
     * icons.
     */
    private String icon_name;
    /**
     * May be null; the adapter counts a null list as no children.
     */
    private List<WorkBenchMenuEntity> data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public int getUnder_tier() {
        return under_tier;
    }

    public void setUnder_tier(int under_tier) {
        this.under_tier = under_tier;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public List<WorkBenchMenuEntity> getData() {
        return data;
    }

    public void setData(List<WorkBenchMenuEntity> data) {
        this.data = data;
    }
}
