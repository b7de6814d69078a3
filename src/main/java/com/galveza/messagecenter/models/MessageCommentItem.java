/*
 * Holds one comment or reply record as fastjson maps it from JSON: each field's @JSONField name
 * gives the JSON key it reads and writes, so the snake_case keys land on camelCase fields, and
 * plain getters and setters expose them.
 */
package com.galveza.messagecenter.models;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 评论回复item
 */

public class MessageCommentItem {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "modifier")
    private String modifier;
    @JSONField(name = "msg")
    private String msg;
    @JSONField(name = "last_modified")
    private String lastModified;
    /**
     * The JSON key here is camelCase "modifierName", unlike the snake_case keys around it, while
     * the field and its accessors keep the spelling modiferName; changing the annotation changes
     * which JSON key fills this field.
     */
    @JSONField(name = "modifierName")
    private String modiferName;
    /**
     * Both flags stay false until a setter or the parser assigns them.
     */
    @JSONField(name = "is_new")
    private boolean isNew;
    @JSONField(name = "is_at")
    private boolean isAt;
    @JSONField(name = "avatar")
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getModiferName() {
        return modiferName;
    }

    public void setModiferName(String modiferName) {
        this.modiferName = modiferName;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean aNew) {
        isNew = aNew;
    }

    public boolean isAt() {
        return isAt;
    }

    public void setIsAt(boolean at) {
        isAt = at;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
