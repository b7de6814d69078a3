package com.android.ayplatform.activity.dashboard.models;

/**
 * A chart saved to the dashboard: data is the picture of the chart (an image address), id, mode and
 * groupByType open its detail.
 */
public class DashBoardChartEntity {
    private String id;
    private String mode;
    private String title;
    private String data;
    private String groupByType;
    private boolean empty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGroupByType() {
        return groupByType;
    }

    public void setGroupByType(String groupByType) {
        this.groupByType = groupByType;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
