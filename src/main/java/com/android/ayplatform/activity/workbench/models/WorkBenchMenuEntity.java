/*
 * Holds one workbench menu entry as mapped from JSON by fastjson. The JSON keys match the field
 * names, and each field has a plain getter and setter.
 */
package com.android.ayplatform.activity.workbench.models;

import com.alibaba.fastjson.annotation.JSONField;

public class WorkBenchMenuEntity {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    /**
     * Shown as the cell title by the my-apps adapter.
     */
    @JSONField(name = "short_name")
    private String short_name;

    /**
     * An integer, unlike the string fields, so a JSON number is expected here.
     */
    @JSONField(name = "under_tier")
    private int under_tier;

    @JSONField(name = "link")
    private String link;

    /**
     * Icon key such as "bar-chart", which the adapter turns into a fa_ resource name; null, empty
     * or the text "null" selects the default icon.
     */
    @JSONField(name = "icon_name")
    private String icon_name;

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
}
