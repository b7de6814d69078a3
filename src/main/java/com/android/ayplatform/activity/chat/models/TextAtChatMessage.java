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
 * Registered under the type name AY:TextAtMsg; the flags make each message stored locally and
 * counted toward the unread total.
 */
@MessageTag(value = "AY:TextAtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextAtChatMessage extends MessageContent {

    /**
     * Rebuilds instances through the Parcel constructor, so every parcelled copy depends on that
     * constructor's read order.
     */
    public static final Parcelable.Creator<TextAtChatMessage> CREATOR = new Parcelable.Creator<TextAtChatMessage>() {

        @Override
        public TextAtChatMessage createFromParcel(Parcel source) {
            return new TextAtChatMessage(source);
        }

        @Override
        public TextAtChatMessage[] newArray(int size) {
            return new TextAtChatMessage[size];
        }
    };
    /**
     * 消息内容
     */
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;

    private String app_title;

    private String targetId;

    private String node_key;

    private String node_title;

    private String created_by_id;

    private String created_by;

    private String created_at;

    private String title;

    private String icon_name;

    private String app_type;

    private String module_title;

    private String send_user_name;

    private String created_time;

    private String id;

    private String entId;

    private String field_name;

    public TextAtChatMessage() {
    }

    /**
     * Reads eighteen strings in exactly the order writeToParcel writes them. That is not the field
     * declaration order: app_type comes fourth, module_title follows node_title, and
     * send_user_name follows created_by. If a field is added, removed or moved here but not there,
     * every later value lands in the wrong field.
     */
    public TextAtChatMessage(Parcel in) {
        /**
         * 消息内容
         */
        content = ParcelUtils.readFromParcel(in);
        /**
         * 消息额外属性
         */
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
        title = ParcelUtils.readFromParcel(in);
        icon_name = ParcelUtils.readFromParcel(in);
        created_time = ParcelUtils.readFromParcel(in);
        id = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        field_name = ParcelUtils.readFromParcel(in);


    }

    /**
     * Write order must stay in step with the Parcel constructor above, one string per field,
     * eighteen in all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, app_title);
        ParcelUtils.writeToParcel(dest, app_type);
        ParcelUtils.writeToParcel(dest, targetId);
        ParcelUtils.writeToParcel(dest, node_key);
        ParcelUtils.writeToParcel(dest, node_title);
        ParcelUtils.writeToParcel(dest, module_title);
        ParcelUtils.writeToParcel(dest, created_by_id);
        ParcelUtils.writeToParcel(dest, created_by);
        ParcelUtils.writeToParcel(dest, send_user_name);
        ParcelUtils.writeToParcel(dest, created_at);
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, icon_name);
        ParcelUtils.writeToParcel(dest, created_time);
        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, field_name);


    }

    /**
     * Decodes the wire body. It is a JSON object whose content value is itself a JSON string
     * holding the detail fields. A key that is absent leaves its field null. Any exception is
     * caught and logged, including a null body or content that is not a JSON object. Fields set
     * before the failure keep their values and the rest stay null. For example, content "abc"
     * leaves content and extra set but every detail field null.
     */
    public TextAtChatMessage(byte[] data) {
        try {
            String jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);

            // extra must be taken from the outer object here, before jsonObject is reused below
            // for the inner one.
            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
                // An empty content skips the inner parse, so all detail fields stay null.
                if (!TextUtils.isEmpty(content)) {
                    // From here on, jsonObject is the inner object. Any read of an outer key has
                    // to come before this line.
                    jsonObject = JSON.parseObject(content);
                    if (jsonObject.containsKey("app_title")) {
                        app_title = jsonObject.getString("app_title");
                    }
                    if (jsonObject.containsKey("app_type")) {
                        app_type = jsonObject.getString("app_type");
                    }
                    if (jsonObject.containsKey("targetId")) {
                        targetId = jsonObject.getString("targetId");
                    }
                    if (jsonObject.containsKey("node_key")) {
                        node_key = jsonObject.getString("node_key");
                    }
                    if (jsonObject.containsKey("node_title")) {
                        node_title = jsonObject.getString("node_title");
                    }
                    if (jsonObject.containsKey("module_title")) {
                        module_title = jsonObject.getString("module_title");
                    }
                    if (jsonObject.containsKey("created_by_id")) {
                        created_by_id = jsonObject.getString("created_by_id");
                    }
                    if (jsonObject.containsKey("created_by")) {
                        created_by = jsonObject.getString("created_by");
                    }
                    if (jsonObject.containsKey("send_user_name")) {
                        send_user_name = jsonObject.getString("send_user_name");
                    }
                    if (jsonObject.containsKey("created_at")) {
                        created_at = jsonObject.getString("created_at");
                    }
                    if (jsonObject.containsKey("title")) {
                        title = jsonObject.getString("title");
                    }
                    if (jsonObject.containsKey("icon_name")) {
                        icon_name = jsonObject.getString("icon_name");
                    }
                    if (jsonObject.containsKey("created_time")) {
                        created_time = jsonObject.getString("created_time");
                    }
                    if (jsonObject.containsKey("id")) {
                        id = jsonObject.getString("id");
                    }
                    if (jsonObject.containsKey("entId")) {
                        entId = jsonObject.getString("entId");
                    }
                    if (jsonObject.containsKey("field_name")) {
                        field_name = jsonObject.getString("field_name");
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }

    }

    /**
     * Only content and extra go on the wire, and each is left out when null or empty. The detail
     * fields are never written. A receiver gets them only by parsing content, so calling their
     * setters changes nothing that is sent unless content carries the same values.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        byte[] result = null;
        try {

            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }
            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }
            // The body is encoded as UTF-8. If anything above throws, the stack trace is printed
            // and null is returned.
            result = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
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

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }
}
