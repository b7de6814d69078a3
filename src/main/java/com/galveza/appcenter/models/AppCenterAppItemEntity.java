/*
 * Recursive menu node: children holds further AppCenterAppItemEntity nodes of the same shape, so
 * one type describes a menu tree of any depth. All fields are Strings or that list, with plain
 * getters and setters and no logic.
 */
package com.galveza.appcenter.models;

import java.util.List;

/**
 * An app center menu: its name, font icon, link, type, whether it is shown (app_show "0" hides it) and
 * its sub menus (children).
 */
public class AppCenterAppItemEntity {
    private String id;
    private String name;
    private String icon_name;
    private String link;
    private String app_type;
    /**
     * app_show stays text, and this bean does not remove hidden entries from children by itself.
     */
    private String app_show;
    /**
     * A leaf can have a null children list; nothing here replaces it with an empty one.
     */
    private List<AppCenterAppItemEntity> children;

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

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getApp_show() {
        return app_show;
    }

    public void setApp_show(String app_show) {
        this.app_show = app_show;
    }

    public List<AppCenterAppItemEntity> getChildren() {
        return children;
    }

    public void setChildren(List<AppCenterAppItemEntity> children) {
        this.children = children;
    }
}
