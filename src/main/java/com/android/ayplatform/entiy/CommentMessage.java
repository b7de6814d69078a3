/*
 * Receives one entry of a comment message list through its getters and setters, and uses toString
 * to produce an SQL insert statement for a local message table rather than a readable description.
 */
package com.android.ayplatform.entiy;

import android.database.DatabaseUtils;

/**
 * 这个类就是用来接收评论列表消息的。
 */
public class CommentMessage {
    private String modifier;
    private String modifierName;
    private String id;
    private String app_id;
    private String msg;
    private String last_modified;
    private String msg_type;
    private boolean is_new;
    private boolean is_at;//是否展示@信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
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

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getModifierName() {
        return modifierName;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public boolean isIs_at() {
        return is_at;
    }

    public void setIs_at(boolean is_at) {
        this.is_at = is_at;
    }

    // 重写toString()插入到数据库中
    @Override
    public String toString() {
        // Columns instanceid, name, time, msg, isnew and isat are filled from app_id,
        // modifierName, last_modified, msg, is_new and is_at; modifier, id and msg_type are not
        // written. Each value is quoted, so the booleans are stored as the text 'true' or 'false'
        // and a null field as 'null'.
        return "insert into message('instanceid','name','time','msg','isnew','isat')"
                + "values("
                + quote(this.app_id)
                + ","
                + quote(this.modifierName)
                + ","
                + quote(this.last_modified)
                + ","
                + quote(this.msg)
                + ","
                + quote(this.is_new)
                + "," + quote(this.is_at) + ")";
    }

    /**
     * sqlEscapeString doubles any single quote in the text, so a msg of it's becomes 'it''s' in
     * the statement.
     */
    private static String quote(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
