/*
 * Plain Serializable bean for one app in an assistant reply, with one getter and setter per field
 * and no checks. It can go through Java serialization along with any object that holds it.
 */
package com.android.ayplatform.smartai.data;

import java.io.Serializable;

/**
 * 回复中的一个应用：名称、图标和图标底色。
 */
public class AiAppItem implements Serializable {
    /**
     * All three fields start null until set.
     */
    private String appName;
    private String appIcon;
    private String iconColor;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }
}
