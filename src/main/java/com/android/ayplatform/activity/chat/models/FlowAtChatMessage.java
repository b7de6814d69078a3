/*
 * Defines a custom message type for the RongCloud IM library, registered under the tag on the
 * class. Its payload is a JSON object with content and extra, and content is itself a JSON string
 * that holds the detail fields. encode writes only content and extra; the byte[] constructor reads
 * those back, then parses content a second time to fill the detail fields. Between processes the
 * whole object, eighteen strings in one fixed order, goes through writeToParcel, CREATOR and the
 * Parcel constructor. A detail field changed through its setter therefore stays local unless the
 * same value is also put into the content string.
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
 * ISCOUNTED makes the library count this message toward unread totals, and ISPERSISTED stores it
 * in local history. Senders and receivers must use the same tag string for the library to map
 * incoming messages onto this class.
 */
@MessageTag(value = "AY:FlowAtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FlowAtChatMessage extends MessageContent {

    /**
     * Raw JSON string whose keys feed the detail fields below. encode sends it as is, and the
     * byte[] constructor parses it again.
     */
    @JSONField(name = "content")
    private String content ;
    /**
     * Opaque string that encode and the byte[] constructor pass through unchanged; nothing in this
     * class parses it.
     */
    @JSONField(name = "extra")
    private String extra ;
    private String app_title;
    private String app_type;
    private String targetId;
    private String node_key;
    private String node_title;
    private String module_title;
    private String created_by_id;
    private String created_by;
    private String send_user_name;
    private String created_at;

    private String comment_content;
    private String icon_name;
    /**
     * Starts as an empty string and stays that way after the byte[] constructor when content has
     * no icon_color key; the other detail fields stay null in that case. The Parcel constructor
     * overwrites it with whatever writeToParcel wrote, null included.
     */
    private String icon_color = "";

    private String created_time;
    private String id;
    private String entId;


    /**
     * Parcelable requires this; the system calls createFromParcel, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FlowAtChatMessage> CREATOR = new Parcelable.Creator<FlowAtChatMessage>() {
        @Override
        public FlowAtChatMessage createFromParcel(Parcel parcel) {
            return new FlowAtChatMessage(parcel);
        }

        @Override
        public FlowAtChatMessage[] newArray(int i) {
            return new FlowAtChatMessage[i];
        }
    };
    @Override
    public int describeContents() {
        // The parcel holds only strings and no file descriptors, so there are no special contents
        // to report.
        return 0;
    }

    /**
     * Used for outgoing messages: set content, and optionally extra, before the library calls
     * encode.
     */
    public FlowAtChatMessage() {
    }

    /**
     * Reads the eighteen strings in exactly the order writeToParcel writes them. Adding, removing
     * or moving a field must change both places, or every later field reads the wrong value.
     */
    public FlowAtChatMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        app_title = ParcelUtils.readFromParcel(in);
        app_type = ParcelUtils.readFromParcel(in);
        targetId = ParcelUtils.readFromParcel(in);
        node_key = ParcelUtils.readFromParcel(in);
        node_title = ParcelUtils.readFromParcel(in);
        module_title = ParcelUtils.readFromParcel(in);
        created_by_id = ParcelUtils.readFromParcel(in);
        created_by = ParcelUtils.readFromParcel(in);
        send_user_name = ParcelUtils.readFromParcel(in);
        created_at = ParcelUtils.readFromParcel(in);
        comment_content =  ParcelUtils.readFromParcel(in);
        icon_name =  ParcelUtils.readFromParcel(in);
        icon_color =  ParcelUtils.readFromParcel(in);
        created_time =  ParcelUtils.readFromParcel(in);
        id =  ParcelUtils.readFromParcel(in);
        entId =  ParcelUtils.readFromParcel(in);
    }


    /**
     * Writes every field, including the detail fields already parsed out of content, so the copy
     * built through CREATOR needs no JSON parsing.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, app_title);
        ParcelUtils.writeToParcel(parcel, app_type);
        ParcelUtils.writeToParcel(parcel, targetId);
        ParcelUtils.writeToParcel(parcel, node_key);
        ParcelUtils.writeToParcel(parcel, node_title);
        ParcelUtils.writeToParcel(parcel, module_title);
        ParcelUtils.writeToParcel(parcel, created_by_id);
        ParcelUtils.writeToParcel(parcel, created_by);
        ParcelUtils.writeToParcel(parcel, send_user_name);
        ParcelUtils.writeToParcel(parcel, created_at);
        ParcelUtils.writeToParcel(parcel, comment_content);
        ParcelUtils.writeToParcel(parcel, icon_name);
        ParcelUtils.writeToParcel(parcel, icon_color);
        ParcelUtils.writeToParcel(parcel, created_time);
        ParcelUtils.writeToParcel(parcel, id);
        ParcelUtils.writeToParcel(parcel, entId);
    }
    /**
     * Decodes bytes in the shape encode produces, in two passes: the outer object yields extra and
     * content, then a non-empty content is parsed as a JSON object for the detail fields. For
     * example, {"extra":"x","content":"{\"app_title\":\"A\",\"id\":\"7\"}"} gives extra x,
     * app_title A and id 7; the other detail fields stay null and icon_color stays empty. An
     * absent key leaves its field untouched.
     */
    public FlowAtChatMessage(byte[] data) {
        String jsonStr = null;
        try {
            // new String uses the platform default charset, which is UTF-8 on Android, the same
            // charset encode writes.
            jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra"))
                this.extra = jsonObject.getString("extra");

            if (jsonObject.containsKey("content")) {
                this.content = jsonObject.getString("content");
                if (!TextUtils.isEmpty(this.content)) {
                    // If content is not a JSON object, this call throws. The catch below then
                    // leaves extra and content set and every detail field unset.
                    jsonObject = JSON.parseObject(this.content);

                    if (jsonObject.containsKey("app_title"))
                        this.app_title = jsonObject.getString("app_title");

                    if (jsonObject.containsKey("app_type"))
                        this.app_type = jsonObject.getString("app_type");

                    if (jsonObject.containsKey("targetId"))
                        this.targetId = jsonObject.getString("targetId");
                    if (jsonObject.containsKey("node_key"))
                        this.node_key = jsonObject.getString("node_key");
                    if (jsonObject.containsKey("node_title"))
                        this.node_title = jsonObject.getString("node_title");
                    if (jsonObject.containsKey("module_title"))
                        this.module_title = jsonObject.getString("module_title");
                    if (jsonObject.containsKey("created_by_id"))
                        this.created_by_id = jsonObject.getString("created_by_id");
                    if (jsonObject.containsKey("created_by"))
                        this.created_by = jsonObject.getString("created_by");
                    if (jsonObject.containsKey("send_user_name"))
                        this.send_user_name = jsonObject.getString("send_user_name");
                    if (jsonObject.containsKey("created_at"))
                        this.created_at = jsonObject.getString("created_at");
                    if(jsonObject.containsKey("comment_content"))
                        this.comment_content =jsonObject.getString("comment_content");
                    if(jsonObject.containsKey("icon_name"))
                        this.icon_name =jsonObject.getString("icon_name");
                    if(jsonObject.containsKey("icon_color"))
                        this.icon_color =jsonObject.getString("icon_color");
                    if(jsonObject.containsKey("created_time"))
                        this.created_time =jsonObject.getString("created_time");
                    if(jsonObject.containsKey("id"))
                        this.id =jsonObject.getString("id");
                    if(jsonObject.containsKey("entId"))
                        this.entId =jsonObject.getString("entId");

                }
            }

        } catch (Exception e) {
            // Any failure, including null data or malformed JSON, is only logged. The object still
            // comes back holding whatever was assigned before the error.
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    /**
     * Produces the wire form. Only content and extra are written, and each is left out when null
     * or empty, so a message with neither encodes as {}. Detail fields are not written; receivers
     * rebuild them from content. Returns null only if building the JSON or the UTF-8 bytes throws.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(this.content)) {
                jsonObject.put("content", this.content);
            }
            if (!TextUtils.isEmpty(this.extra)) {
                jsonObject.put("extra", this.extra);
            }
            return jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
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

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    /**
     * Returns an empty string, not null, for objects built by the default constructor or decoded
     * from content without an icon_color key.
     */
    public String getIcon_color() {
        return icon_color;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }
}
