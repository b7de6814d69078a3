/*
 * Carries a carbon-copy notice through the RongCloud IM SDK under the tag AY:CopySendNotice. A
 * received message arrives as JSON bytes. The byte constructor keeps the top-level content and
 * extra strings, then reads seventeen more fields out of the JSON held inside content. encode
 * sends back only content and extra, so a receiver gets the other fields only by parsing content
 * again. For passing between Android components, writeToParcel and the Parcel constructor move all
 * nineteen strings in one fixed order, and the two must stay identical.
 */
package com.android.ayplatform.activity.chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.umeng.socialize.utils.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * <p/>
 * 抄送
 */


@MessageTag(value = "AY:CopySendNotice", flag = 3)
public class CopySendNoticeMessage extends MessageContent {


    /**
     * Raw JSON text of the notice body. It is the only source for the detail fields below, and one
     * of the two values encode writes.
     */
    @JSONField(name = "content")
    private String content;
    /**
     * Passed through as a top-level string, both when decoding and when encoding, and never
     * parsed.
     */
    @JSONField(name = "extra")
    private String extra;

    /**
     * The fields from here down to cc_id are filled only from keys inside content. A key missing
     * there leaves its field null.
     */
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
    private String icon_name;
    private String created_time;
    private String id;
    private String entId;
    private String app_key;
    private String reason;
    private String cc_id;


    /**
     * Leaves every field null; encode on such an instance yields the bytes of "{}".
     */
    public CopySendNoticeMessage() {
    }

    /**
     * Reads the nineteen strings in exactly the order writeToParcel writes them. Adding, removing
     * or moving a read here without the same change there shifts every later field onto the wrong
     * value.
     */
    public CopySendNoticeMessage(Parcel in) {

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
        icon_name = ParcelUtils.readFromParcel(in);
        created_time = ParcelUtils.readFromParcel(in);

        id = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        app_key = ParcelUtils.readFromParcel(in);
        reason = ParcelUtils.readFromParcel(in);
        cc_id = ParcelUtils.readFromParcel(in);

    }

    /**
     * 给消息赋值。
     *
     * @param data 收到的消息实体。
     */

    public CopySendNoticeMessage(byte[] data) {
        // Any failure below is caught, so the constructor never throws. Fields assigned before the
        // failure keep their values and the rest stay null.
        try {
            String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            // extra is taken from the outer object whatever happens to content.
            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");

                // A null or empty content skips the inner parse and leaves all seventeen detail
                // fields null.
                if (!TextUtils.isEmpty(content)) {
                    // jsonObject now points at the inner object, so every lookup below reads keys
                    // of the content JSON, not of the outer message. For example, outer
                    // {"content":"{\"node_title\":\"N\",\"reason\":\"R\"}"} sets node_title to "N"
                    // and reason to "R", and leaves the other fifteen detail fields null. Content
                    // that is not a JSON object makes this parse fail, which the catch turns into
                    // null detail fields.
                    jsonObject = JSON.parseObject(content);

                    // Each check copies a key only when it is present; a key present with a JSON
                    // null value still assigns null.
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

                    if (jsonObject.containsKey("app_key")) {
                        app_key = jsonObject.getString("app_key");
                    }

                    if (jsonObject.containsKey("reason")) {
                        reason = jsonObject.getString("reason");
                    }

                    // cc_id is the last key read, so a failure on any earlier key leaves it null.
                    if (jsonObject.containsKey("cc_id")) {
                        cc_id = jsonObject.getString("cc_id");
                    }

                }
            }
        } catch (Exception e) {
            // Reports the failure through the logging utility and the stack trace; the half-filled
            // instance is still returned to the caller.
            Log.e("数据解析异常");
            e.printStackTrace();
        }

    }

    /**
     * Builds a JSON object with at most the keys content and extra. None of the seventeen detail
     * fields is written, even after a setter changed one.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObject = null;
        byte[] data = null;
        try {
            jsonObject = new JSONObject();

            // Empty strings are dropped as well as nulls, so a round trip turns "" into null on
            // the receiving side.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }

            // Serialises as UTF-8. If anything in the try fails, the exception is printed and null
            // is returned instead of bytes.
            data = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads: content, extra, then the seventeen
     * detail fields ending with cc_id.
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
        ParcelUtils.writeToParcel(dest, icon_name);
        ParcelUtils.writeToParcel(dest, created_time);

        ParcelUtils.writeToParcel(dest, id);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, app_key);
        ParcelUtils.writeToParcel(dest, reason);
        ParcelUtils.writeToParcel(dest, cc_id);
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel. It delegates to the
     * Parcel constructor and sizes arrays on request.
     */
    public static final Parcelable.Creator<CopySendNoticeMessage> CREATOR = new Parcelable.Creator<CopySendNoticeMessage>() {
        @Override
        public CopySendNoticeMessage createFromParcel(Parcel source) {
            return new CopySendNoticeMessage(source);
        }

        @Override
        public CopySendNoticeMessage[] newArray(int size) {
            return new CopySendNoticeMessage[size];
        }
    };

    public String getContent() {
        return content;
    }

    /**
     * Does not re-parse the new value, so the detail fields keep their old values until an
     * instance is built again from bytes.
     */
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

    /**
     * This and the other detail-field setters change only this instance and what writeToParcel
     * copies; encode never sends them.
     */
    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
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

    public String getModule_title() {
        return module_title;
    }

    public void setModule_title(String module_title) {
        this.module_title = module_title;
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

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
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

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCc_id() {
        return cc_id;
    }

    public void setCc_id(String cc_id) {
        this.cc_id = cc_id;
    }
}
