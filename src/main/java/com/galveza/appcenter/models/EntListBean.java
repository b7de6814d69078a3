package com.galveza.appcenter.models;

import java.io.Serializable;

/**
 * An enterprise the user belongs to: its id (eid), name (value) and number of members.
 */
public class EntListBean implements Serializable {
    private String eid;
    private String value;
    private String userCount;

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

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
