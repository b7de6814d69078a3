package com.galveza.appcenter.models;

import java.io.Serializable;

/**
 * 可切换的账号：uid 为用户 id，value 为显示名，title 为切换时显示的称呼，eid 为所在企业。
 */
public class UserListBean implements Serializable {

    private String uid;
    private String eid;
    private String value;
    private String title;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
