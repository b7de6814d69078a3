/*
 * Plain holder for one notice, with getters and setters and no logic; every field stays null
 * (count stays 0) until set. WorkBenchNewsItemView hands whole items to
 * WorkBenchPublicMethod.newsDataRender for drawing and to its click listener on a tap. Which
 * fields matter for a given notice_type is therefore decided by the code that reads them, not
 * here.
 */
package com.android.ayplatform.activity.workbench.models;

/**
 * A workbench news item (notice): who sent it, when, what it is about (notice_type and app) and the
 * fields each kind of notice carries.
 */
public class WorkBenchNewsItemEntity {
    private String id;
    /**
     * send_user and send_user_name are set separately, and nothing keeps them in step.
     */
    private String send_user;
    private String send_user_name;
    private String action_title;
    /**
     * created_time and created_at are both text timestamps; the class neither parses nor relates
     * them.
     */
    private String created_time;
    /**
     * app, app_key, app_type, app_title and app_config are separate Strings. app_config is held as
     * raw text and is not parsed.
     */
    private String app;
    private String app_key;
    private String app_type;
    private String app_title;
    private String app_config;
    /**
     * notice_type is a free String, and no set of allowed values is enforced.
     */
    private String notice_type;
    private String created_by;
    private String created_at;
    /**
     * node_title and node_key are kept separately; the key is not derived from the title.
     */
    private String node_title;
    private String node_key;
    /**
     * noInstance and nodeStatus use camel case while the other fields use snake case, and their
     * accessors follow each field's spelling.
     */
    private String noInstance;
    private String nodeStatus;
    /**
     * reason, instance_status and cc_id are plain Strings and stay null when never set.
     */
    private String reason;
    private String instance_status;
    private String cc_id;
    private String module_title;
    /**
     * link and url are independent fields, and the class does not say which one a reader opens.
     */
    private String link;
    private String url;
    /**
     * count is an int, so a missing value reads as 0 rather than null.
     */
    private int count;
    /**
     * body, comment_content and the field_name/field_content pair are all plain text, and no
     * formatting is applied here.
     */
    private String body;
    private String comment_content;
    private String field_name;
    private String field_content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSend_user() {
        return send_user;
    }

    public void setSend_user(String send_user) {
        this.send_user = send_user;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getAction_title() {
        return action_title;
    }

    public void setAction_title(String action_title) {
        this.action_title = action_title;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_config() {
        return app_config;
    }

    public void setApp_config(String app_config) {
        this.app_config = app_config;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getNode_title() {
        return node_title;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    public String getNode_key() {
        return node_key;
    }

    public void setNode_key(String node_key) {
        this.node_key = node_key;
    }

    public String getNoInstance() {
        return noInstance;
    }

    public void setNoInstance(String noInstance) {
        this.noInstance = noInstance;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getInstance_status() {
        return instance_status;
    }

    public void setInstance_status(String instance_status) {
        this.instance_status = instance_status;
    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getField_content() {
        return field_content;
    }

    public void setField_content(String field_content) {
        this.field_content = field_content;
    }
}
