package com.android.ayplatform.activity.portal.data;

/**
 * One entry of the app-start component: name, font icon, what it opens (accessType and value) and
 * accessShowType ("add" for the add button).
 */
public class AppStartItem {
    private String name;
    private String icon;
    private String accessType;
    private String accessShowType;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getAccessShowType() {
        return accessShowType;
    }

    public void setAccessShowType(String accessShowType) {
        this.accessShowType = accessShowType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
