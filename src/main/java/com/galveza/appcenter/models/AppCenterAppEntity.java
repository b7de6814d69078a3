package com.galveza.appcenter.models;

import java.util.List;

/**
 * The first-level menus (apps) of the app center.
 */
public class AppCenterAppEntity {
    private List<AppCenterAppItemEntity> appList;

    public List<AppCenterAppItemEntity> getAppList() {
        return appList;
    }

    public void setAppList(List<AppCenterAppItemEntity> appList) {
        this.appList = appList;
    }
}
