/*
 * A plain holder of a user's id, name and type, with a getter and setter for each field and no
 * logic of its own.
 */
package com.android.ayplatform.activity.messagecenter.models;

/**
 * 点评里被@却看不到这条工作的人, 以 JSON 数组作为抄送人(ccUsers)提交
 */
public class MessageCenterAccessUser {
    private String id;
    private String name;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
