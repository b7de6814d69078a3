/*
 * Defines a custom RongCloud message that carries a raw JSON string in content plus an extra
 * string. When built from wire bytes, it unpacks title, fromUid, accept, nodeKey, targetId and
 * send_user_name from that content. The byte[] constructor decodes and encode() produces the wire
 * form, but encode writes only content and extra, so the other six fields reach a receiver only if
 * they are already inside content. The Parcel constructor and writeToParcel copy all eight fields
 * between processes in one fixed order, and CREATOR lets Android rebuild instances from a Parcel.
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
 * The SDK uses the tag string to pick this class when decoding incoming messages; ISCOUNTED
 * together with ISPERSISTED means the message is stored locally and counted as unread.
 */
@MessageTag(value = "AY:FlowRefuseOrAcceptMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FlowRefuseOrAcceptChatMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    private String title;

    private String fromUid;

    private String nodeKey;

    private String targetId;

    /**
     * Stays 0 when the nested content has no accept key, so 0 cannot be told apart from a missing
     * value.
     */
    private int accept;

    private String send_user_name;

    /**
     * Required by Parcelable; createFromParcel simply delegates to the Parcel constructor below,
     * and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<FlowRefuseOrAcceptChatMessage> CREATOR = new Parcelable.Creator<FlowRefuseOrAcceptChatMessage>() {

        @Override
        public FlowRefuseOrAcceptChatMessage createFromParcel(Parcel source) {
            return new FlowRefuseOrAcceptChatMessage(source);
        }

        @Override
        public FlowRefuseOrAcceptChatMessage[] newArray(int size) {
            return new FlowRefuseOrAcceptChatMessage[size];
        }
    };

    public FlowRefuseOrAcceptChatMessage() {

    }


    /**
     * Fields are read in exactly the order writeToParcel writes them, with accept read as an int
     * between fromUid and nodeKey; reordering either side shifts every later field.
     */
    public FlowRefuseOrAcceptChatMessage(Parcel in) {
        this.content = ParcelUtils.readFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
        this.title = ParcelUtils.readFromParcel(in);

        this.fromUid = ParcelUtils.readFromParcel(in);
        this.accept = ParcelUtils.readIntFromParcel(in);
        this.nodeKey = ParcelUtils.readFromParcel(in);

        this.targetId = ParcelUtils.readFromParcel(in);
        this.send_user_name = ParcelUtils.readFromParcel(in);

    }

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable 对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     *
     * @param dest 对象被写入的 Parcel
     * @param flags 对象如何被写入的附加标志
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.title);
        ParcelUtils.writeToParcel(dest, this.fromUid);
        // The int overload is used here so that readIntFromParcel on the reading side consumes the
        // same slot.
        ParcelUtils.writeToParcel(dest, this.accept);
        ParcelUtils.writeToParcel(dest, this.nodeKey);
        ParcelUtils.writeToParcel(dest, this.targetId);
        ParcelUtils.writeToParcel(dest, this.send_user_name);
    }


    /**
     * 构造函数
     *
     * @param data
     */
    public FlowRefuseOrAcceptChatMessage(byte[] data) {
        // Any exception, such as malformed JSON, null data, or a JSON null under accept failing to
        // unbox, is caught and printed; fields set before the failure are kept and all later ones
        // stay null or 0.
        try {
            String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra")) {
                this.setExtra(jsonObject.getString("extra"));
            }

            // content is kept verbatim and then parsed a second time as a nested JSON object; for
            // example, content {"title":"T","accept":1} yields title "T" and accept 1, while
            // fromUid, nodeKey, targetId and send_user_name stay null.
            if (jsonObject.containsKey("content")) {
                this.setContent(jsonObject.getString("content"));

                if(!TextUtils.isEmpty(this.getContent())){

                    // The outer object is no longer needed, so the variable is reused for the
                    // inner one; the keys below are looked up only inside content.
                    jsonObject = JSON.parseObject(this.getContent());


                    if(jsonObject.containsKey("title")){
                        this.setTitle(jsonObject.getString("title"));
                    }

                    if(jsonObject.containsKey("fromUid")){
                        this.setFromUid(jsonObject.getString("fromUid"));
                    }


                    if(jsonObject.containsKey("accept")){
                        // getInteger returns an Integer that is unboxed by setAccept, so a
                        // present-but-null value throws here and the remaining keys are skipped.
                        this.setAccept(jsonObject.getInteger("accept"));
                    }

                    if(jsonObject.containsKey("nodeKey")){
                        this.setNodeKey(jsonObject.getString("nodeKey"));
                    }


                    if(jsonObject.containsKey("targetId")){
                        this.setTargetId(jsonObject.getString("targetId"));
                    }

                    if(jsonObject.containsKey("send_user_name")){
                        this.setSend_user_name(jsonObject.getString("send_user_name"));
                    }

                }

            }





        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Stays null if building or encoding the JSON throws, so callers can receive null.
        byte[] result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            {
                // Null or empty strings are left out rather than written as empty keys; for
                // example, content "x" with a null extra encodes to {"content":"x"}.
                if (!TextUtils.isEmpty(content)) {
                    jsonObject.put("content", content);
                }
                if (!TextUtils.isEmpty(extra)) {
                    jsonObject.put("extra", extra);
                }
            }

            result = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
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


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }


    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }
}
