/*
 * Defines a custom message type for the RongCloud IM library, registered under the tag on the
 * class. Its payload is a JSON object with content and extra, where content is itself a JSON
 * string of detail fields. encode writes only content and extra; the byte[] constructor reads them
 * back, then parses content again, mapping several snake_case wire keys onto fields with other
 * names. Between processes all seventeen strings go through writeToParcel, CREATOR and the Parcel
 * constructor in one fixed order. Detail fields changed through setters reach a receiver only if
 * the same values are also placed in content.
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
 * ISCOUNTED counts the message toward unread totals and ISPERSISTED keeps it in local history. The
 * tag string must match on both sides for incoming messages to decode into this class.
 */
@MessageTag(value = "AY:FlowCommissionedMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FlowCommissionedChatMessage extends MessageContent {

    /**
     * The outer content string as received or set. It is distinct from contentMsg, which holds the
     * content key found inside this string.
     */
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;
    private String fromUid;
    private String toUids;
    private String type;
    private String message;
    /**
     * Filled from the node_key key inside content, whereas the tip message reads a key named
     * nodeKey.
     */
    private String nodeKey;
    private String consignId;
    private String targetId;
    /**
     * Filled from the app_title key inside content, not from a key named title.
     */
    private String title;
    private String contentMsg;
    private String icon_name;
    private String entId;
    private String createdAt;
    /**
     * Filled from the created_by key inside content.
     */
    private String creator;
    private String nodeTitle;
    private String send_user_name;

    public static final Parcelable.Creator<FlowCommissionedChatMessage> CREATOR = new Parcelable.Creator<FlowCommissionedChatMessage>() {
        @Override
        public FlowCommissionedChatMessage createFromParcel(Parcel parcel) {
            return new FlowCommissionedChatMessage(parcel);
        }

        @Override
        public FlowCommissionedChatMessage[] newArray(int i) {
            return new FlowCommissionedChatMessage[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public FlowCommissionedChatMessage() {
    }

    /**
     * Reads the seventeen strings in exactly the order writeToParcel writes them. Adding, removing
     * or moving a field must change both places, or every later field reads the wrong value.
     */
    public FlowCommissionedChatMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        fromUid = ParcelUtils.readFromParcel(in);
        toUids = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        message = ParcelUtils.readFromParcel(in);
        nodeKey = ParcelUtils.readFromParcel(in);
        consignId = ParcelUtils.readFromParcel(in);
        targetId = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        contentMsg = ParcelUtils.readFromParcel(in);
        icon_name = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        createdAt = ParcelUtils.readFromParcel(in);
        creator = ParcelUtils.readFromParcel(in);
        nodeTitle = ParcelUtils.readFromParcel(in);
        send_user_name = ParcelUtils.readFromParcel(in);
    }


    /**
     * Writes every field, including the parsed detail fields, so the copy made through CREATOR
     * needs no JSON parsing.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, fromUid);
        ParcelUtils.writeToParcel(parcel, toUids);
        ParcelUtils.writeToParcel(parcel, type);
        ParcelUtils.writeToParcel(parcel, message);
        ParcelUtils.writeToParcel(parcel, nodeKey);
        ParcelUtils.writeToParcel(parcel, consignId);
        ParcelUtils.writeToParcel(parcel, targetId);
        ParcelUtils.writeToParcel(parcel, title);
        ParcelUtils.writeToParcel(parcel, contentMsg);
        ParcelUtils.writeToParcel(parcel, icon_name);
        ParcelUtils.writeToParcel(parcel, entId);
        ParcelUtils.writeToParcel(parcel, createdAt);
        ParcelUtils.writeToParcel(parcel, creator);
        ParcelUtils.writeToParcel(parcel, nodeTitle);
        ParcelUtils.writeToParcel(parcel, send_user_name);

    }

    /**
     * Decodes in two passes: the outer object gives extra and content, then a non-empty content is
     * parsed as a JSON object. For example,
     * {"content":"{\"app_title\":\"T\",\"content\":\"hi\",\"created_by\":\"u1\"}"} sets title T,
     * contentMsg hi and creator u1. extra stays null because the outer key is absent, and every
     * other detail field stays null too.
     */
    public FlowCommissionedChatMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);
            if (jsonObject.containsKey("extra"))
                this.extra = jsonObject.getString("extra");

            if (jsonObject.containsKey("content")) {
                this.content = jsonObject.getString("content");
                if (!TextUtils.isEmpty(this.content)) {
                    // Replaces the outer object with the inner one. If content is not a JSON
                    // object, this throws and the catch keeps only extra and content.
                    jsonObject = JSON.parseObject(this.content);

                    if (jsonObject.containsKey("fromUid"))
                        this.fromUid = jsonObject.getString("fromUid");

                    if (jsonObject.containsKey("toUids"))
                        this.toUids = jsonObject.getString("toUids");
                    if (jsonObject.containsKey("type"))
                        this.type = jsonObject.getString("type");

                    if (jsonObject.containsKey("message"))
                        this.message = jsonObject.getString("message");

                    if (jsonObject.containsKey("node_key"))
                        this.nodeKey = jsonObject.getString("node_key");

                    if (jsonObject.containsKey("consignId"))
                        this.consignId = jsonObject.getString("consignId");

                    if (jsonObject.containsKey("targetId"))
                        this.targetId = jsonObject.getString("targetId");

                    if (jsonObject.containsKey("app_title"))
                        this.title = jsonObject.getString("app_title");

                    // This content key belongs to the inner object. It fills contentMsg and leaves
                    // the outer content string unchanged.
                    if (jsonObject.containsKey("content"))
                        this.contentMsg = jsonObject.getString("content");

                    if (jsonObject.containsKey("icon_name"))
                        this.icon_name = jsonObject.getString("icon_name");
                    if (jsonObject.containsKey("entId"))
                        this.entId = jsonObject.getString("entId");
                    if (jsonObject.containsKey("created_at"))
                        this.createdAt = jsonObject.getString("created_at");
                    if (jsonObject.containsKey("created_by"))
                        this.creator = jsonObject.getString("created_by");
                    if (jsonObject.containsKey("node_title"))
                        this.nodeTitle = jsonObject.getString("node_title");
                    if (jsonObject.containsKey("send_user_name"))
                        this.send_user_name = jsonObject.getString("send_user_name");

                }
            }

        } catch (Exception e) {
            // Failures such as null data or malformed JSON are only logged. The object keeps
            // whatever fields were assigned before the error.
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    /**
     * Writes only content and extra, each skipped when null or empty, so the detail fields travel
     * solely inside content. Returns null only if building the JSON or the UTF-8 bytes throws.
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

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getToUids() {
        return toUids;
    }

    public void setToUids(String toUids) {
        this.toUids = toUids;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public String getConsignId() {
        return consignId;
    }

    public void setConsignId(String consignId) {
        this.consignId = consignId;
    }

    public String getContentMsg() {
        return contentMsg;
    }

    public void setContentMsg(String contentMsg) {
        this.contentMsg = contentMsg;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getNodeTitle() {
        return nodeTitle;
    }

    public void setNodeTitle(String nodeTitle) {
        this.nodeTitle = nodeTitle;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }
}
