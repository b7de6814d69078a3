/*
 * Carries a work notification as a RongCloud custom message. The library moves it in two ways: as
 * JSON bytes through `encode` and the `byte[]` constructor, and between Android components through
 * the `Parcel` constructor and `writeToParcel`. On the JSON path only `content` and `extra`
 * travel. When a message is received, the other fields are parsed out of the JSON text held in
 * `extra`, so the `extra` string is the single source of truth for them. On the `Parcel` path all
 * sixteen fields are written and read one by one, in a fixed order.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The tag value is the type name under which instances of this class are registered with the
 * messaging library.
 */
@MessageTag(value = "QY:Work", flag = 3)
public class QYWorkMessage extends MessageContent {

    /**
     * Raw top-level text. It is copied verbatim in both directions and is never parsed by this
     * class.
     */
    @JSONField(name = "content")
    private String content;


    /**
     * Raw JSON text whose keys fill every field declared below it when the message is decoded.
     */
    @JSONField(name = "extra")
    private String extra;

    /**
     * Fields from here on are filled only from keys inside `extra`. `encode` never writes them, so
     * they reach another device only if they are present in `extra`.
     */
    private String app;
    private String sender;
    private String send_user_name;
    private String app_key;
    private String link;
    private String body;
    private String icon_name;
    private String icon_color;
    private String entId;
    private String created_time;
    private String new_app_title; // 应用名称
    private String new_node_key;   // 填写应用的标题
    private String new_main_content;   //填写应用字段的内容
    private String new_key_column;   //应用字段



    /**
     * Leaves every field null, for building a message through the setters.
     */
    public QYWorkMessage() {

    }

    /**
     * Reads the sixteen strings in exactly the order `writeToParcel` writes them. Parcel data
     * carries no field names, so a reordering on either side silently shifts values into the wrong
     * fields.
     */
    public QYWorkMessage(Parcel in) {

        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);

        app = ParcelUtils.readFromParcel(in);
        sender = ParcelUtils.readFromParcel(in);
        send_user_name = ParcelUtils.readFromParcel(in);
        app_key = ParcelUtils.readFromParcel(in);
        link = ParcelUtils.readFromParcel(in);
        body = ParcelUtils.readFromParcel(in);
        icon_name = ParcelUtils.readFromParcel(in);
        icon_color = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        created_time = ParcelUtils.readFromParcel(in);
        new_app_title = ParcelUtils.readFromParcel(in);
        new_node_key = ParcelUtils.readFromParcel(in);
        new_main_content = ParcelUtils.readFromParcel(in);
        new_key_column = ParcelUtils.readFromParcel(in);

    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。因为实现类在这里还是不可知的，所以需要用到模板的方式，继承类名通过模板参数传入。
     * 为了能够实现模板参数的传入，这里定义Creator嵌入接口,内含两个接口函数分别返回单个和多个继承类实例。
     */
    public static final Creator<QYWorkMessage> CREATOR = new Creator<QYWorkMessage>() {
        @Override
        public QYWorkMessage createFromParcel(Parcel source) {
            // Delegates to the `Parcel` constructor, so field order is defined in a single place.
            return new QYWorkMessage(source);
        }

        @Override
        public QYWorkMessage[] newArray(int size) {
            return new QYWorkMessage[size];
        }
    };



    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * 将类的数据写入外部提供的Parcel中。
     * 打包接口
     *
     * @param dest  对象被写入的Parcel.
     * @param flags 对象如何被写入的附加标志.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the `Parcel` constructor. A new field has to be added at the
        // same position in both.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);

        ParcelUtils.writeToParcel(dest, app);
        ParcelUtils.writeToParcel(dest, sender);
        ParcelUtils.writeToParcel(dest, send_user_name);
        ParcelUtils.writeToParcel(dest, app_key);
        ParcelUtils.writeToParcel(dest, link);
        ParcelUtils.writeToParcel(dest, body);
        ParcelUtils.writeToParcel(dest, icon_name);
        ParcelUtils.writeToParcel(dest, icon_color);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, created_time);
        ParcelUtils.writeToParcel(dest, new_app_title);
        ParcelUtils.writeToParcel(dest, new_node_key);
        ParcelUtils.writeToParcel(dest, new_main_content);
        ParcelUtils.writeToParcel(dest, new_key_column);

    }


    /**
     * 从JSON数据初始化消息。
     *
     * @param data 从服务端获取的数据data。
     */
    public QYWorkMessage(byte[] data) {

        // Any failure, including null `data`, JSON that is not valid or `extra` that is not a JSON
        // object, is caught here. The message is still built, keeping whatever fields were set
        // before the failure.
        try {
            String jsonStr = new String(data);

            JSONObject jsonObject = JSON.parseObject(jsonStr);

            // Each key is guarded, so a missing key leaves its field null instead of overwriting
            // it.
            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
            }

            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
                // An empty or null `extra` skips all nested parsing and leaves the derived fields
                // null.
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject extraObject = JSON.parseObject(extra);
                    if (extraObject.containsKey("app")) {
                        // `getString` returns the text form of non-string values too. For example,
                        // `"entId": 42` in `extra` would become the string `"42"`.
                        app = extraObject.getString("app");
                    }
                    if (extraObject.containsKey("sender")) {
                        sender = extraObject.getString("sender");
                    }
                    if (extraObject.containsKey("send_user_name")) {
                        send_user_name = extraObject.getString("send_user_name");
                    }
                    if (extraObject.containsKey("app_key")) {
                        app_key = extraObject.getString("app_key");
                    }
                    if (extraObject.containsKey("link")) {
                        link = extraObject.getString("link");
                    }
                    if (extraObject.containsKey("body")) {
                        body = extraObject.getString("body");
                    }
                    if (extraObject.containsKey("icon_name")) {
                        icon_name = extraObject.getString("icon_name");
                    }
                    if (extraObject.containsKey("icon_color")) {
                        icon_color = extraObject.getString("icon_color");
                    }
                    if (extraObject.containsKey("entId")) {
                        entId = extraObject.getString("entId");
                    }

                    if (extraObject.containsKey("created_time")) {
                        created_time = extraObject.getString("created_time");
                    }

                    if (extraObject.containsKey("new_app_title")) {
                        new_app_title = extraObject.getString("new_app_title");
                    }
                    if (extraObject.containsKey("new_node_key")) {
                        new_node_key = extraObject.getString("new_node_key");
                    }
                    if (extraObject.containsKey("new_main_content")) {
                        new_main_content = extraObject.getString("new_main_content");
                    }
                    if (extraObject.containsKey("new_key_column")) {
                        new_key_column = extraObject.getString("new_key_column");
                    }
                }
            }

        } catch (Exception e) {
            // Only the log records a parse failure. Callers receive a partly filled object and get
            // no error.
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
            // Null or empty values are left out of the JSON. For example, `content` `""` with
            // `extra` null encodes to `{}`, and decoding that returns null for both.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }


            String jsonStr = jsonObject.toJSONString();

            // Produces UTF-8 bytes; the encoding name is fixed, so the checked exception is not
            // expected in practice.
            return jsonStr.getBytes("UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null is returned only when building the JSON or the bytes throws.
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
        // Replaces the raw text only. The derived fields such as `app` are not re-parsed, so they
        // keep their old values until the message is decoded again.
        this.extra = extra;
    }


    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        // This and the other setters for derived fields change only the in-memory object and its
        // Parcel form. The encoded JSON still reflects `extra`.
        this.app = app;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getNew_app_title() {
        return new_app_title;
    }

    public void setNew_app_title(String new_app_title) {
        this.new_app_title = new_app_title;
    }

    public String getNew_node_key() {
        return new_node_key;
    }

    public void setNew_node_key(String new_node_key) {
        this.new_node_key = new_node_key;
    }

    public String getNew_main_content() {
        return new_main_content;
    }

    public void setNew_main_content(String new_main_content) {
        this.new_main_content = new_main_content;
    }

    public String getNew_key_column() {
        return new_key_column;
    }

    public void setNew_key_column(String new_key_column) {
        this.new_key_column = new_key_column;
    }
}
