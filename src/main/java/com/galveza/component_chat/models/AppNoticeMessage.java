/*
 * A RongIM message content type registered under "AY:AppNotice" that carries a notice as two
 * strings, content and extra. When decoded, it unpacks the JSON held inside content into separate
 * fields. The byte constructor fills every field from the wire payload, while encode writes back
 * only content and extra. The Parcel constructor and writeToParcel copy all 22 fields in one fixed
 * order. The getters and setters only read and write fields, so a setter on an unpacked field
 * changes nothing that encode sends.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "AY:AppNotice", flag = 3)
public class AppNoticeMessage extends MessageContent {
    /**
     * The byte constructor fills this field and those up to notice_title from the JSON inside
     * content, each under a key of the same name. desc_content is the exception: it takes the
     * inner "content" key.
     */
    private String send_user_name;
    private String app;
    private String             app_type;
    private String             app_key;
    private String             app_title;
    private String             link;
    private String             module_title;
    private String             node_key;
    private String             node_title;
    private String             action;
    private int                operateNum;
    private String             open;
    private String             msgId;
    private String             fromUid;
    private String             create_at;
    private String             icon_name;
    private String             entId;
    private String             sendUserAvatar;
    private String             desc_content;
    private String             notice_title;
    @JSONField(name = "extra")
    private String             extra;
    @JSONField(name = "content")
    private String             content;

    /**
     * Leaves every field null and operateNum 0. For encode to produce more than an empty object,
     * content or extra must be set.
     */
    public AppNoticeMessage() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them, with operateNum as the only int.
     * Adding or moving a field means changing both methods together, or every later field is read
     * from the wrong slot.
     */
    public AppNoticeMessage(Parcel in) {
        send_user_name = ParcelUtils.readFromParcel(in);
        app = ParcelUtils.readFromParcel(in);
        app_type = ParcelUtils.readFromParcel(in);
        app_key = ParcelUtils.readFromParcel(in);
        app_title = ParcelUtils.readFromParcel(in);
        link = ParcelUtils.readFromParcel(in);
        module_title = ParcelUtils.readFromParcel(in);
        node_key = ParcelUtils.readFromParcel(in);
        node_title = ParcelUtils.readFromParcel(in);
        action = ParcelUtils.readFromParcel(in);
        operateNum = ParcelUtils.readIntFromParcel(in);
        open = ParcelUtils.readFromParcel(in);
        msgId = ParcelUtils.readFromParcel(in);
        fromUid = ParcelUtils.readFromParcel(in);
        create_at = ParcelUtils.readFromParcel(in);
        icon_name = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        sendUserAvatar = ParcelUtils.readFromParcel(in);
        desc_content = ParcelUtils.readFromParcel(in);
        notice_title = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract the Parcel constructor depends on: 21 strings with
        // operateNum as the eleventh value.
        ParcelUtils.writeToParcel(dest, send_user_name);
        ParcelUtils.writeToParcel(dest, app);
        ParcelUtils.writeToParcel(dest, app_type);
        ParcelUtils.writeToParcel(dest, app_key);
        ParcelUtils.writeToParcel(dest, app_title);
        ParcelUtils.writeToParcel(dest, link);
        ParcelUtils.writeToParcel(dest, module_title);
        ParcelUtils.writeToParcel(dest, node_key);
        ParcelUtils.writeToParcel(dest, node_title);
        ParcelUtils.writeToParcel(dest, action);
        ParcelUtils.writeToParcel(dest, operateNum);
        ParcelUtils.writeToParcel(dest, open);
        ParcelUtils.writeToParcel(dest, msgId);
        ParcelUtils.writeToParcel(dest, fromUid);
        ParcelUtils.writeToParcel(dest, create_at);
        ParcelUtils.writeToParcel(dest, icon_name);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, sendUserAvatar);
        ParcelUtils.writeToParcel(dest, desc_content);
        ParcelUtils.writeToParcel(dest, notice_title);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, content);
    }


    /**
     * Decodes the payload as a JSON object whose "content" value is itself JSON text. For example,
     * {"content":"{\"app\":\"a1\",\"content\":\"Hi\"}","extra":"x"} sets content to the inner
     * text, extra to "x", app to "a1" and desc_content to "Hi". Missing keys leave their fields
     * null.
     */
    public AppNoticeMessage(byte[] data) {
        try {
            JSONObject res = JSON.parseObject(new String(data));
            if (res.containsKey("extra")) {
                extra = res.getString("extra");
            }

            if (res.containsKey("content")) {
                content = res.getString("content");
                // The inner parse runs only for a non-empty content. An empty or absent content
                // leaves all unpacked fields null.
                if (!TextUtils.isEmpty(content)) {
                    JSONObject jsonObject = JSON.parseObject(content);
                    if (jsonObject.containsKey("send_user_name")) {
                        send_user_name = jsonObject.getString("send_user_name");
                    }

                    if (jsonObject.containsKey("app")) {
                        app = jsonObject.getString("app");
                    }

                    if (jsonObject.containsKey("app_type")) {
                        app_type = jsonObject.getString("app_type");
                    }

                    if (jsonObject.containsKey("app_key")) {
                        app_key = jsonObject.getString("app_key");
                    }

                    if (jsonObject.containsKey("app_title")) {
                        app_title = jsonObject.getString("app_title");
                    }

                    if (jsonObject.containsKey("link")) {
                        link = jsonObject.getString("link");
                    }

                    if (jsonObject.containsKey("module_title")) {
                        module_title = jsonObject.getString("module_title");
                    }

                    if (jsonObject.containsKey("node_key")) {
                        node_key = jsonObject.getString("node_key");
                    }

                    if (jsonObject.containsKey("node_title")) {
                        node_title = jsonObject.getString("node_title");
                    }

                    if (jsonObject.containsKey("action")) {
                        action = jsonObject.getString("action");
                    }

                    if (jsonObject.containsKey("operateNum")) {
                        // getInteger converts numbers and numeric text, so "5" gives 5. Text such
                        // as "x" throws, and a JSON null fails when unboxed into the int; both
                        // cases fall back to 0 without affecting the other fields.
                        try {
                            operateNum = jsonObject.getInteger("operateNum");
                        } catch (Exception e) {
                            operateNum = 0;
                            e.printStackTrace();
                        }
                    }

                    if (jsonObject.containsKey("open")) {
                        open = jsonObject.getString("open");
                    }

                    if (jsonObject.containsKey("msgId")) {
                        msgId = jsonObject.getString("msgId");
                    }

                    if (jsonObject.containsKey("fromUid")) {
                        fromUid = jsonObject.getString("fromUid");
                    }

                    if (jsonObject.containsKey("create_at")) {
                        create_at = jsonObject.getString("create_at");
                    }

                    if (jsonObject.containsKey("icon_name")) {
                        icon_name = jsonObject.getString("icon_name");
                    }

                    if (jsonObject.containsKey("entId")) {
                        entId = jsonObject.getString("entId");
                    }

                    if (jsonObject.containsKey("sendUserAvatar")) {
                        sendUserAvatar = jsonObject.getString("sendUserAvatar");
                    }

                    // The inner "content" key fills desc_content. So the content field keeps the
                    // whole inner JSON text, while desc_content holds only that one value.
                    if (jsonObject.containsKey("content")) {
                        desc_content = jsonObject.getString("content");
                    }

                    if (jsonObject.containsKey("notice_title")) {
                        notice_title = jsonObject.getString("notice_title");
                    }
                }

            }
        } catch (Exception e) {
            // Any parse failure lands here and is only printed. Fields set before the failure keep
            // their values, and the rest stay at their defaults.
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    /**
     * Writes only content and extra, skipping either one when it is null or empty, so a message
     * with neither set encodes as "{}". The unpacked fields are not written; a receiver gets them
     * back only from the JSON inside content. Returns null only when building the bytes throws.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }
            return jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel relies on the Parcel constructor reading in writeToParcel's order.
     */
    public static final Parcelable.Creator<AppNoticeMessage> CREATOR = new Parcelable.Creator<AppNoticeMessage>() {
        @Override
        public AppNoticeMessage createFromParcel(Parcel source) {
            return new AppNoticeMessage(source);
        }

        @Override
        public AppNoticeMessage[] newArray(int size) {
            return new AppNoticeMessage[size];
        }
    };

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * 0 when the key was absent or its value could not be converted during decoding.
     */
    public int getOperateNum() {
        return operateNum;
    }

    public void setOperateNum(int operateNum) {
        this.operateNum = operateNum;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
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

    public String getSendUserAvatar() {
        return sendUserAvatar;
    }

    public void setSendUserAvatar(String sendUserAvatar) {
        this.sendUserAvatar = sendUserAvatar;
    }

    /**
     * Returns the inner "content" value, not the content field, which holds the whole inner JSON
     * text.
     */
    public String getDesc_content() {
        return desc_content;
    }

    public void setDesc_content(String desc_content) {
        this.desc_content = desc_content;
    }

    public String getNotice_title() {
        return notice_title;
    }

    public void setNotice_title(String notice_title) {
        this.notice_title = notice_title;
    }
}
