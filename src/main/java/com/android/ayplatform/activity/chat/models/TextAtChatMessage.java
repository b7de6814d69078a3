/*
 * Carries a chat message of the custom type tagged "AY:TextAtMsg" through the Rong IM library. On
 * the wire it is JSON with two string keys, content and extra. content itself holds a second JSON
 * object, and when a message is decoded from bytes that object's keys fill the flat fields. encode
 * sends only content and extra, so the flat fields travel inside content and not on their own. For
 * passing between Android components, writeToParcel and the Parcel constructor move all nineteen
 * fields in one fixed order.
 */
package com.android.ayplatform.activity.chat.models;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The library uses this tag string to match incoming messages to this class. Flag 3 is the value
 * of MessageTag.ISCOUNTED, so these messages are stored and counted as unread.
 */
@MessageTag(value = "AY:TextAtMsg", flag = 3)
public class TextAtChatMessage extends MessageContent {

    /**
     * fastjson uses this key name when it serializes the object by its fields. encode and the byte
     * constructor read and write the "content" key by hand and do not rely on it.
     */
    @JSONField(name = "content")
    private String content;


    /**
     * Passed through as an opaque string: neither encode nor the byte constructor looks inside it.
     */
    @JSONField(name = "extra")
    private String extra;

    /**
     * This field and the ones below are copied from same-named keys of the content JSON. Changing
     * them does not change content, so encode will not send such a change.
     */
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
    /**
     * Starts empty rather than null, so a decoded message with no icon_color key still holds an
     * empty string. The Parcel constructor overwrites it with whatever was written.
     */
    private String icon_color="";

    /**
     * Empty message; a sender sets content (and extra if needed) before the library calls encode.
     */
    public TextAtChatMessage() {

    }

    /**
     * The reads must follow writeToParcel's order exactly; app_type comes right after app_title,
     * not in declaration order. Reading one field out of place shifts every later value into the
     * wrong member.
     */
    public TextAtChatMessage(Parcel in) {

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
        title = ParcelUtils.readFromParcel(in);
        icon_name = ParcelUtils.readFromParcel(in);
        created_time = ParcelUtils.readFromParcel(in);
        id = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        field_name = ParcelUtils.readFromParcel(in);
        icon_color = ParcelUtils.readFromParcel(in);


    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。因为实现类在这里还是不可知的，所以需要用到模板的方式，继承类名通过模板参数传入。
     * 为了能够实现模板参数的传入，这里定义Creator嵌入接口,内含两个接口函数分别返回单个和多个继承类实例。
     */
    public static final Creator<TextAtChatMessage> CREATOR = new Creator<TextAtChatMessage>() {
        @Override
        public TextAtChatMessage createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields back in the same order
            // they were written.
            return new TextAtChatMessage(source);
        }

        @Override
        public TextAtChatMessage[] newArray(int size) {
            return new TextAtChatMessage[size];
        }
    };




    /**
     * 将类的数据写入外部提供的Parcel中。
     * 打包接口
     *
     * @param dest  对象被写入的Parcel.
     * @param flags 对象如何被写入的附加标志.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // content and extra go first, then the flat fields. Any field added later must be added at
        // the same position in the Parcel constructor.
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
        ParcelUtils.writeToParcel(dest, icon_color);


    }


    /**
     * 从JSON数据初始化消息。
     *
     * @param data 从服务端获取的数据data。
     */
    public TextAtChatMessage(byte[] data) {

        try {
            String jsonStr = new String(data);

            // If the bytes are not a JSON object, or parsing yields nothing, the exception that
            // follows is caught below and the fields keep their defaults.
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            // A missing key leaves extra null.
            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
                // Empty or null content skips the inner parse, leaving every flat field unset and
                // icon_color at "".
                if (!TextUtils.isEmpty(content)) {
                    // content arrives as a JSON string, not a nested object, so it is parsed a
                    // second time. Example:
                    // {"content":"{\"title\":\"T\",\"id\":\"7\"}","extra":"x"} gives extra "x",
                    // title "T", id "7", the other flat fields null and icon_color "".
                    JSONObject jsonObject1 = JSON.parseObject(content);
                    if (jsonObject1.containsKey("app_title")) {
                        app_title = jsonObject1.getString("app_title");
                    }
                    if (jsonObject1.containsKey("app_type")) {
                        app_type = jsonObject1.getString("app_type");
                    }
                    if (jsonObject1.containsKey("targetId")) {
                        targetId = jsonObject1.getString("targetId");
                    }

                    if (jsonObject1.containsKey("node_key")) {
                        node_key = jsonObject1.getString("node_key");
                    }

                    if (jsonObject1.containsKey("node_title")) {
                        node_title = jsonObject1.getString("node_title");
                    }
                    if (jsonObject1.containsKey("module_title")) {
                        module_title = jsonObject1.getString("module_title");
                    }

                    if (jsonObject1.containsKey("created_by_id")) {
                        created_by_id = jsonObject1.getString("created_by_id");
                    }
                    if (jsonObject1.containsKey("created_by")) {
                        created_by = jsonObject1.getString("created_by");
                    }
                    if (jsonObject1.containsKey("send_user_name")) {
                        send_user_name = jsonObject1.getString("send_user_name");
                    }

                    if (jsonObject1.containsKey("created_at")) {
                        created_at = jsonObject1.getString("created_at");
                    }
                    if (jsonObject1.containsKey("title")) {
                        title = jsonObject1.getString("title");
                    }

                    if (jsonObject1.containsKey("icon_name")) {
                        icon_name = jsonObject1.getString("icon_name");
                    }
                    if (jsonObject1.containsKey("created_time")) {
                        created_time = jsonObject1.getString("created_time");
                    }
                    if (jsonObject1.containsKey("id")) {
                        id = jsonObject1.getString("id");
                    }

                    if (jsonObject1.containsKey("entId")) {
                        entId = jsonObject1.getString("entId");
                    }
                    if (jsonObject1.containsKey("field_name")) {
                        field_name = jsonObject1.getString("field_name");
                    }
                    if (jsonObject1.containsKey("icon_color")) {
                        icon_color = jsonObject1.getString("icon_color");
                    }
                }

            }

        } catch (Exception e) {
            // A failure is only printed; the object is still built, holding whatever fields were
            // set before the error.
            System.out.println("数据解析异常");
            e.printStackTrace();
        }

    }

    /**
     * 继承的方法实现为Json的数据，编码为data。
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject();
            // Empty values are left out of the JSON, so the byte constructor on the receiving side
            // leaves them null.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }


            String jsonStr = jsonObject.toJSONString();

            // Encoded as UTF-8. On any exception, control falls through to the null return below.
            return jsonStr.getBytes("UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building or encoding the JSON threw.
        return null;
    }

    public String getContent() {
        return content;
    }

    /**
     * Only stores the text. The flat fields are filled from content only in the byte constructor,
     * so they keep their old values here.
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

    public String getIcon_color() {
        return icon_color;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    @Override
    public int describeContents() {
        // The Parcel carries only strings, so no special content flags are reported.
        return 0;
    }
}
