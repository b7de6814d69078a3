/*
 * Serializable bean of four String fields with plain getters and setters, so it can be put into an
 * Intent or Bundle as a Serializable extra. No serialVersionUID is declared, so Java computes one
 * from the class's shape, and changing the fields changes that value.
 */
package com.galveza.appcenter.models;

import java.io.Serializable;

/**
 * An account of the user: its id (uid), name (value), title and avatar.
 */
public class UserListBean implements Serializable {
    private String uid;
    private String value;
    private String title;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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
