package com.android.ayplatform.activity.dashboard.models;

/**
 * A chart category that the dashboard can be switched to; selected marks the one shown.
 */
public class DashBoardClassificationEntity {
    private String id;
    private String name;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
