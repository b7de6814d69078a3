/*
 * Chat message content for a work notice, carried as JSON with an outer "content" string that
 * itself holds a JSON object of notice fields, plus an optional "extra" string. The byte[]
 * constructor parses both layers into flat string fields. encode writes back only content and
 * extra, so the flat fields are rebuilt from content each time the bytes are decoded again.
 * Parcelling copies every field in one fixed order that writeToParcel and the Parcel constructor
 * must share. The getters and setters read or replace fields with no checks.
 */
package com.android.ayplatform.activity.chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Registers the type under the tag "AY:WorkNotice"; with these RongCloud flags, received messages
 * count toward unread totals and are kept in local history.
 */
@MessageTag(value = "AY:WorkNotice", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class WorkNoticeMessage extends MessageContent {


    /**
     * Free-form string that both decode and encode pass through unchanged.
     */
    @JSONField(name = "extra")
    private String extra;
    /**
     * Raw outer content string, kept as received so that encode can send it again; the notice
     * fields below are parsed from it.
     */
    @JSONField(name = "content")
    private String content;


    /**
     * Flat notice fields filled from the nested JSON; each one stays null when its key is absent.
     */
    private String action_title;
    private String created_at;
    private String created_by_id;
    private String created_by;
    private String created_time;
    private String entId;
    private String fromUid;
    private String id;
    private String noInstance;
    private String node_key;
    private String node_title;
    private String notice_type;
    private String send_user_name;
    private String status;
    private String targetId;
    private String app_title;
    private String type;
    /**
     * Holds the nested object's own "content" key, which is separate from the outer content field
     * above.
     */
    private String notice_content;
    private String icon_name;


    /**
     * Empty message for callers that fill fields through setters before calling encode.
     */
    public WorkNoticeMessage() {
    }

    /**
     * Decodes wire bytes by reading extra and content from the outer object and then, when content
     * is non-empty, parsing it and copying each key that is present. For example,
     * {"content":"{\"app_title\":\"A\",\"content\":\"B\"}"} leaves content as the inner string,
     * app_title as "A" and notice_content as "B", with every other field null.
     */
    public WorkNoticeMessage(byte[] data) {

        String jsonStr = null;
        try {

            jsonStr = new String(data);
            // Any exception from here on is caught below, so a malformed payload yields an object
            // whose fields assigned before the failure keep their values while the rest stay null.
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            if (jsonObject.containsKey("extra"))
                this.extra = jsonObject.getString("extra");
            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
                // Empty or null content skips the nested parse, which leaves every flat field
                // null.
                if (!TextUtils.isEmpty(content)) {
                    // the notice fields are carried as a nested JSON string in "content"
                    jsonObject = JSON.parseObject(content);
                    if (jsonObject.containsKey("action_title")) {
                        this.action_title = jsonObject.getString("action_title");
                    }
                    if (jsonObject.containsKey("fromUid")) {
                        this.fromUid = jsonObject.getString("fromUid");
                    }
                    if (jsonObject.containsKey("targetId")) {
                        this.targetId = jsonObject.getString("targetId");
                    }
                    if (jsonObject.containsKey("node_key")) {
                        this.node_key = jsonObject.getString("node_key");
                    }
                    if (jsonObject.containsKey("node_title")) {
                        this.node_title = jsonObject.getString("node_title");
                    }
                    if (jsonObject.containsKey("noInstance")) {
                        this.noInstance = jsonObject.getString("noInstance");
                    }
                    if (jsonObject.containsKey("created_by_id")) {
                        this.created_by_id = jsonObject.getString("created_by_id");
                    }
                    if (jsonObject.containsKey("created_by")) {
                        this.created_by = jsonObject.getString("created_by");
                    }
                    if (jsonObject.containsKey("send_user_name")) {
                        this.send_user_name = jsonObject.getString("send_user_name");
                    }
                    if (jsonObject.containsKey("created_at")) {
                        this.created_at = jsonObject.getString("created_at");
                    }
                    if (jsonObject.containsKey("notice_type")) {
                        this.notice_type = jsonObject.getString("notice_type");
                    }
                    if (jsonObject.containsKey("status")) {
                        this.status = jsonObject.getString("status");
                    }
                    if (jsonObject.containsKey("created_time")) {
                        this.created_time = jsonObject.getString("created_time");
                    }
                    if (jsonObject.containsKey("id")) {
                        this.id = jsonObject.getString("id");
                    }
                    if (jsonObject.containsKey("entId")) {
                        this.entId = jsonObject.getString("entId");
                    }
                    if (jsonObject.containsKey("app_title")) {
                        this.app_title = jsonObject.getString("app_title");
                    }
                    if (jsonObject.containsKey("type")) {
                        this.type = jsonObject.getString("type");
                    }
                    // The inner "content" key goes to notice_content, so it never overwrites the
                    // outer content string.
                    if (jsonObject.containsKey("content")) {
                        this.notice_content = jsonObject.getString("content");
                    }
                    if (jsonObject.containsKey("icon_name")) {
                        this.icon_name = jsonObject.getString("icon_name");
                    }
                }
            }
        } catch (Exception e) {
            // Logs the failure and returns normally, so callers get a partly filled object instead
            // of an exception.
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    /**
     * Serialises only content and extra, each only when non-empty, as UTF-8 JSON; with both empty
     * the result is the bytes of "{}". Flat fields changed through setters are not written, so a
     * change only survives a send if it is also present in content.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = null;
        byte[] b = null;
        try {
            jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }
            String s = jsonObject.toJSONString();
            b = s.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when serialisation threw, because b is only assigned after the JSON string is
        // built.
        return b;
    }


    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string in a fixed order, and the Parcel constructor reads them back
     * by position. Adding, removing or reordering a field here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);

        ParcelUtils.writeToParcel(dest, action_title);
        ParcelUtils.writeToParcel(dest, created_at);
        ParcelUtils.writeToParcel(dest, created_by_id);
        ParcelUtils.writeToParcel(dest, created_by);
        ParcelUtils.writeToParcel(dest, created_time);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, fromUid);
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, noInstance);
        ParcelUtils.writeToParcel(dest, node_key);
        ParcelUtils.writeToParcel(dest, node_title);
        ParcelUtils.writeToParcel(dest, notice_type);
        ParcelUtils.writeToParcel(dest, send_user_name);

        ParcelUtils.writeToParcel(dest, status);
        ParcelUtils.writeToParcel(dest, targetId);
        ParcelUtils.writeToParcel(dest, app_title);
        ParcelUtils.writeToParcel(dest, type);
        ParcelUtils.writeToParcel(dest, notice_content);
        ParcelUtils.writeToParcel(dest, icon_name);

    }

    /**
     * Parcelable factory that Android uses to rebuild messages; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<WorkNoticeMessage> CREATOR = new Parcelable.Creator<WorkNoticeMessage>() {

        @Override
        public WorkNoticeMessage createFromParcel(Parcel source) {
            return new WorkNoticeMessage(source);
        }

        @Override
        public WorkNoticeMessage[] newArray(int size) {
            return new WorkNoticeMessage[size];
        }
    };


    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts values into
     * the wrong fields.
     */
    public WorkNoticeMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        action_title = ParcelUtils.readFromParcel(in);
        created_at = ParcelUtils.readFromParcel(in);
        created_by_id = ParcelUtils.readFromParcel(in);
        created_by = ParcelUtils.readFromParcel(in);
        created_time = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        fromUid = ParcelUtils.readFromParcel(in);
        id = ParcelUtils.readFromParcel(in);
        noInstance = ParcelUtils.readFromParcel(in);
        node_key = ParcelUtils.readFromParcel(in);
        node_title = ParcelUtils.readFromParcel(in);
        notice_type = ParcelUtils.readFromParcel(in);
        send_user_name = ParcelUtils.readFromParcel(in);
        status = ParcelUtils.readFromParcel(in);
        targetId = ParcelUtils.readFromParcel(in);
        app_title = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        notice_content = ParcelUtils.readFromParcel(in);
        icon_name = ParcelUtils.readFromParcel(in);

    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAction_title() {
        return action_title;
    }

    public void setAction_title(String action_title) {
        this.action_title = action_title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_by_id() {
        return created_by_id;
    }

    public void setCreated_by_id(String created_by_id) {
        this.created_by_id = created_by_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoInstance() {
        return noInstance;
    }

    public void setNoInstance(String noInstance) {
        this.noInstance = noInstance;
    }

    public String getNode_key() {
        return node_key;
    }

    public void setNode_key(String node_key) {
        this.node_key = node_key;
    }

    public String getNode_title() {
        return node_title;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * The title accessors map onto app_title, which the decoder fills from the nested "app_title"
     * key.
     */
    public String getTitle() {
        return app_title;
    }

    public void setTitle(String title) {
        this.app_title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Notice body taken from the nested "content" key, not the raw outer string that getContent
     * returns.
     */
    public String getNoticeContent() {
        return notice_content;
    }

    public void setNoticeContent(String notice_content) {
        this.notice_content = notice_content;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }
}
