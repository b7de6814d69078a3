/*
 * Holds one item of a message list: fastjson fills each annotated field from the JSON key named in
 * its @JSONField, keeping most values as Strings and status, count and rule_status as ints. Only
 * keys present in an item are filled, so for any given item many fields stay null, 0 or false. The
 * class is Serializable, so a whole item can be passed between components. checkboxStatus and
 * isSelect carry state not read from an annotated key. The nested AppConfig type holds before and
 * after string lists, yet the appConfig field is a String and nothing here converts one into the
 * other.
 */
package com.android.ayplatform.entiy;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 用于解析工作流消息，主要显示在工作流栏目内
 */
public class MessageCenterDataItemEntity implements Serializable {

    /**
     * A numeric id in the JSON is stored as its decimal text, since the field is a String.
     */
    @JSONField(name = "id")
    private String id;

    /**
     * app_id is a separate key from app and app_key, and each fills its own field.
     */
    @JSONField(name = "app_id")
    private String app_id;

    @JSONField(name = "module_title")
    private String module_title;

    @JSONField(name = "action_title")
    private String action_title;

    @JSONField(name = "field_name")
    private String field_name;

    @JSONField(name = "field_content")
    private String field_content;

    /**
     * created_at and created_time are separate keys filled into separate fields; neither is parsed
     * into a date.
     */
    @JSONField(name = "created_at")
    private String created_at;

    /**
     * created_by holds the value of that key, while the value under created_by_id goes to
     * createdById.
     */
    @JSONField(name = "created_by")
    private String created_by;

    /**
     * The Java name differs from the key, so the JSON must use created_by_id for this field to be
     * filled.
     */
    @JSONField(name = "created_by_id")
    private String createdById;

    @JSONField(name = "urge_content")
    private String urge_content;

    /**
     * url and link come from separate keys and are kept apart.
     */
    @JSONField(name = "link")
    private String link;

    @JSONField(name = "time")
    private String time;

    /**
     * An int: a missing status key leaves 0, so 0 cannot be told apart from an absent value.
     */
    @JSONField(name = "status")
    private int status;

    /**
     * Also an int, left at 0 when the key is absent.
     */
    @JSONField(name = "count")
    private int count;

    @JSONField(name = "user_name")
    private String user_name;

    @JSONField(name = "app_type")
    private String app_type;

    @JSONField(name = "node_title")
    private String node_title;

    @JSONField(name = "node_key")
    private String node_key;

    //通知的类型
    @JSONField(name = "notice_type")
    private String notice_type;

    @JSONField(name = "app")
    private String app;

    @JSONField(name = "app_title")
    private String app_title;

    @JSONField(name = "to_user")
    private String to_user;

    @JSONField(name = "app_part_title")
    private String app_part_title;

    @JSONField(name = "app_key")
    private String app_key;

    @JSONField(name = "created_time")
    private String created_time;

    @JSONField(name = "body")
    private String body;

    @JSONField(name = "url")
    private String url;

    /**
     * The key is spelled reciver and must match the JSON exactly; changing the spelling here stops
     * the field being filled.
     */
    @JSONField(name = "reciver")
    private String reciver;

    @JSONField(name = "send_user")
    private String send_user;

    /**
     * send_user and send_user_name, like user_name and to_user, are plain strings; nothing here
     * links a user value to a name.
     */
    @JSONField(name = "send_user_name")
    private String send_user_name;

    @JSONField(name = "cc_id")
    private String cc_id;

    /**
     * The key is create_by, one letter away from created_by above; the two are separate JSON
     * entries in separate fields.
     */
    @JSONField(name = "create_by")
    private String workflowStartHandler;//工作流开启人

    private String workflowStartTime;//工作流开启时间

    /**
     * Unlike most keys here this one is camelCase, so a snake_case node_status key would not reach
     * it.
     */
    @JSONField(name = "nodeStatus")
    private String nodeStatus;//当前的节点状态

    /**
     * The config is held as a String, not as the AppConfig type declared below.
     */
    @JSONField(name = "app_config")
    private String appConfig;

    @JSONField(name = "comment_content")
    private String commentContent;

    /**
     * new_user and new_user_name are separate keys; one is not derived from the other.
     */
    @JSONField(name = "new_user_name")
    private String new_user_name;

    @JSONField(name = "new_user")
    private String new_user;

    /**
     * day and date are separate String keys; neither is parsed.
     */
    @JSONField(name = "day")
    private String day;

    @JSONField(name = "date")
    private String date;

    /**
     * price is kept as text, so any arithmetic needs a conversion first, and non-numeric values
     * are not rejected here.
     */
    @JSONField(name = "price")
    private String price;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "reason")
    private String reason;

    /**
     * Starts as an empty string instead of null, so getrMsg returns "" when the item has no rMsg
     * key.
     */
    @JSONField(name = "rMsg")
    private String rMsg="";


    //被信任是的操作人
    @JSONField(name = "trusted_user_name")
    private String trusted_user_name;

    /**
     * trust_user_name and trusted_user_name, like trust_user and trusted_user, differ only by "ed"
     * and map to separate keys and fields.
     */
    @JSONField(name = "trust_user_name")
    private String trust_user_name;

    //信任
    @JSONField(name = "trusted_user")
    private String trusted_user;

    @JSONField(name = "trust_user")
    private String trust_user;

    @JSONField(name = "trust_content")
    private String trust_content;

    //被监控人
    @JSONField(name = "beMonitor")
    private String beMonitor;

    //监控人
    @JSONField(name = "monitor")
    private String monitor;

    @JSONField(name = "monitorApp")
    private String monitorApp;

    /**
     * rule_status is an int defaulting to 0, while rule_type is a String defaulting to null.
     */
    @JSONField(name = "rule_status")
    private int rule_status;

    @JSONField(name = "rule_type")
    private String rule_type;

    private boolean checkboxStatus;

    private boolean isSelect = false;

    /**
     * Returns the value read from created_by_id, not from created_by.
     */
    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String createdById) {
        this.createdById = createdById;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw config text; this class does no parsing of it into before and after lists.
     */
    public String getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUrge_content() {
        return urge_content;
    }

    public void setUrge_content(String urge_content) {
        this.urge_content = urge_content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getReciver() {
        return reciver;
    }

    public void setReciver(String reciver) {
        this.reciver = reciver;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getSend_user() {
        return send_user;
    }

    public void setSend_user(String send_user) {
        this.send_user = send_user;
    }

    public String getTo_user() {
        return to_user;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_part_title() {
        return app_part_title;
    }

    public void setApp_part_title(String app_part_title) {
        this.app_part_title = app_part_title;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getAction_title() {
        return action_title;
    }

    public void setAction_title(String action_title) {
        this.action_title = action_title;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }

    /**
     * Returns the value read from the create_by key.
     */
    public String getWorkflowStartHandler() {
        return workflowStartHandler;
    }

    public void setWorkflowStartHandler(String workflowStartHandler) {
        this.workflowStartHandler = workflowStartHandler;
    }

    /**
     * Returns null unless set directly or filled from a workflowStartTime key.
     */
    public String getWorkflowStartTime() {
        return workflowStartTime;
    }

    public void setWorkflowStartTime(String workflowStartTime) {
        this.workflowStartTime = workflowStartTime;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCheckboxStatus(boolean checkboxStatus) {
        this.checkboxStatus = checkboxStatus;
    }

    public boolean isCheckboxStatus() {
        return checkboxStatus;
    }

    public String getNew_user_name() {
        return new_user_name;
    }

    public void setNew_user_name(String new_user_name) {
        this.new_user_name = new_user_name;
    }

    public String getNew_user() {
        return new_user;
    }

    public void setNew_user(String new_user) {
        this.new_user = new_user;
    }

    public String getTrusted_user_name() {
        return trusted_user_name;
    }

    public void setTrusted_user_name(String trusted_user_name) {
        this.trusted_user_name = trusted_user_name;
    }

    public String getTrust_user_name() {
        return trust_user_name;
    }

    public void setTrust_user_name(String trust_user_name) {
        this.trust_user_name = trust_user_name;
    }

    public String getTrusted_user() {
        return trusted_user;
    }

    public void setTrusted_user(String trusted_user) {
        this.trusted_user = trusted_user;
    }

    public String getTrust_user() {
        return trust_user;
    }

    public void setTrust_user(String trust_user) {
        this.trust_user = trust_user;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getMonitor() {
        return monitor;
    }

    public void setMonitor(String monitor) {
        this.monitor = monitor;
    }

    public String getBeMonitor() {
        return beMonitor;
    }

    public void setBeMonitor(String beMonitor) {
        this.beMonitor = beMonitor;
    }

    public String getMonitorApp() {
        return monitorApp;
    }

    public void setMonitorApp(String monitorApp) {
        this.monitorApp = monitorApp;
    }

    public int getRule_status() {
        return rule_status;
    }

    public void setRule_status(int rule_status) {
        this.rule_status = rule_status;
    }

    /**
     * Non-static inner class, so each instance is created through an enclosing
     * MessageCenterDataItemEntity and keeps a reference to it; serializing an AppConfig also
     * writes that enclosing item.
     */
    public class AppConfig implements Serializable{
        /**
         * before and after start null until their setters are called.
         */
        List<String> before;
        List<String> after;

        public List<String> getAfter() {
            return after;
        }

        public void setAfter(List<String> after) {
            this.after = after;
        }

        public List<String> getBefore() {
            return before;
        }

        public void setBefore(List<String> before) {
            this.before = before;
        }
    }

    /**
     * Getter named with a lowercase letter after get, matching the field name rMsg.
     */
    public String getrMsg() {
        return rMsg;
    }

    public void setrMsg(String rMsg) {
        this.rMsg = rMsg;
    }

    public String getRule_type() {
        return rule_type;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
    }

    public String getTrust_content() {
        return trust_content;
    }

    public void setTrust_content(String trust_content) {
        this.trust_content = trust_content;
    }
}
