/*
 * Holds one message comment record that fastjson maps from JSON. Each field's @JSONField name sets
 * the JSON key it is read from and written to, so Java names can differ from the keys. The class
 * has only plain getters and setters, with no checks or derived values.
 */
package com.android.ayplatform.entiy;

import com.alibaba.fastjson.annotation.JSONField;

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
     * The JSON key is modifierName, while the field and its accessors keep the spelling
     * modiferName; the annotation gives the key.
     */
    @JSONField(name = "modifierName")
    private String modiferName;
    /**
     * The boolean setters are named setIsNew and setIsAt, so the annotations on these fields pin
     * the is_new and is_at keys.
     */
    @JSONField(name = "is_new")
    private boolean isNew;
    @JSONField(name = "is_at")
    private boolean isAt;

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

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isAt() {
        return isAt;
    }

    public void setIsAt(boolean at) {
        isAt = at;
    }
}
