/*
 * Defines a custom message type for the RongCloud IM library, registered under the tag on the
 * class. It uses the same two-layer JSON payload as the other flow messages but has twelve fields,
 * and its inner keys are mostly named after the fields themselves. encode emits only content and
 * extra; the byte[] constructor restores those and parses content again for the detail fields.
 * writeToParcel and the Parcel constructor copy all twelve strings in one fixed order for CREATOR.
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
 * ISCOUNTED counts the message toward unread totals and ISPERSISTED stores it. Both sides must use
 * this exact tag string.
 */
@MessageTag(value = "AY:FlowCommissionedTipMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FlowCommissionedTipChatMessage extends MessageContent {

    @JSONField(name = "content")
    private String content ;
    @JSONField(name = "extra")
    private String extra ;
    private String fromUid;
    private String toUids;
    private String type;
    private String message;
    private String nodeKey;
    private String consignId;
    private String targetId;
    private String title;
    /**
     * Holds the content key found inside the outer content string, not the outer string itself.
     */
    private String contentMsg;
    private String icon_name;

    public static final Parcelable.Creator<FlowCommissionedTipChatMessage> CREATOR = new Parcelable.Creator<FlowCommissionedTipChatMessage>() {
        @Override
        public FlowCommissionedTipChatMessage createFromParcel(Parcel parcel) {
            return new FlowCommissionedTipChatMessage(parcel);
        }

        @Override
        public FlowCommissionedTipChatMessage[] newArray(int i) {
            return new FlowCommissionedTipChatMessage[i];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    public FlowCommissionedTipChatMessage() {
    }

    /**
     * Must read the twelve strings in the same order writeToParcel writes them; any mismatch
     * shifts every later field.
     */
    public FlowCommissionedTipChatMessage(Parcel in) {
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
    }


    /**
     * Writes all twelve fields, parsed ones included, so CREATOR's copy needs no JSON parsing.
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
    }
    /**
     * Decodes in two passes, outer object first, then the inner object parsed from a non-empty
     * content. The inner keys here are nodeKey and title, not node_key and app_title. So
     * {"content":"{\"nodeKey\":\"n1\",\"title\":\"T\"}"} sets nodeKey n1 and title T, while a
     * payload using the snake_case keys would leave both null.
     */
    public FlowCommissionedTipChatMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);
            if (jsonObject.containsKey("extra"))
                this.extra = jsonObject.getString("extra");

            if (jsonObject.containsKey("content")) {
                this.content = jsonObject.getString("content");
                if (!TextUtils.isEmpty(this.content)) {
                    // If content is not a JSON object, this throws and the catch keeps only extra
                    // and content.
                    jsonObject = JSON.parseObject(this.content);

                    if (jsonObject.containsKey("fromUid"))
                        this.fromUid = jsonObject.getString("fromUid");

                    if(jsonObject.containsKey("toUids"))
                        this.toUids =jsonObject.getString("toUids");
                    if (jsonObject.containsKey("type"))
                        this.type = jsonObject.getString("type");

                    if(jsonObject.containsKey("message"))
                        this.message =jsonObject.getString("message");

                    if(jsonObject.containsKey("nodeKey"))
                        this.nodeKey =jsonObject.getString("nodeKey");

                    if(jsonObject.containsKey("consignId"))
                        this.consignId =jsonObject.getString("consignId");

                    if(jsonObject.containsKey("targetId"))
                        this.targetId =jsonObject.getString("targetId");

                    if(jsonObject.containsKey("title"))
                        this.title =jsonObject.getString("title");

                    // The inner content key fills contentMsg; the outer content field keeps the
                    // whole JSON string.
                    if(jsonObject.containsKey("content"))
                        this.contentMsg =jsonObject.getString("content");

                    if(jsonObject.containsKey("icon_name"))
                        this.icon_name =jsonObject.getString("icon_name");

                }
            }

        } catch (Exception e) {
            // Failures, including null data or malformed JSON, are only logged, and fields
            // assigned before the error keep their values.
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    /**
     * Emits only content and extra, omitting each when null or empty, so an empty message encodes
     * as {}. Returns null only if building the JSON or the UTF-8 bytes throws.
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
}
