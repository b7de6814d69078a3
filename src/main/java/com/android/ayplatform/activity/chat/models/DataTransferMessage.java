/*
 * Carries a data-transfer message under the RongCloud tag AY:DataTransfer, with the same fields as
 * the data-share message. The byte constructor keeps the top-level content and extra strings and
 * parses the JSON inside content for title, sender name, count, link, app_key, entId and a record
 * id from app_config. encode returns only content and extra, so every other field is rebuilt from
 * content on each decode. The Parcel constructor and writeToParcel carry all nine fields in one
 * matching order, with count as an int.
 */
package com.android.ayplatform.activity.chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * <p/>
 * 数据转发消息实体类
 */

@MessageTag(value = "AY:DataTransfer", flag = 3)
public class DataTransferMessage extends MessageContent {


    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;

    private String app_title;
    private String send_user_name;
    /**
     * 0 unless content supplies a count.
     */
    private int count;
    private String link;
    private String entId;
    /**
     * First element of app_config.record_id inside content, or null when absent or empty.
     */
    private String recordId;
    private String app_key;


    public DataTransferMessage() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; count occupies an int slot between
     * send_user_name and link.
     */
    public DataTransferMessage(Parcel in) {

        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);

        app_title = ParcelUtils.readFromParcel(in);
        send_user_name = ParcelUtils.readFromParcel(in);
        // Read as an int to match the int written at this position; any other read would shift
        // link and later fields.
        count = ParcelUtils.readIntFromParcel(in);

        link = ParcelUtils.readFromParcel(in);
        entId = ParcelUtils.readFromParcel(in);
        recordId = ParcelUtils.readFromParcel(in);
        app_key = ParcelUtils.readFromParcel(in);

    }


    @Override
    public byte[] encode() {
        JSONObject jsonObject = null;
        byte[] data = null;
        try {
            jsonObject = new JSONObject();

            // Null and empty strings are omitted, so an empty content becomes null after a round
            // trip.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }

            // UTF-8 bytes; any failure is printed and null is returned.
            data = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);

        ParcelUtils.writeToParcel(dest, app_title);
        ParcelUtils.writeToParcel(dest, send_user_name);
        // Written as an int, paired with readIntFromParcel in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, count);

        ParcelUtils.writeToParcel(dest, link);
        ParcelUtils.writeToParcel(dest, entId);
        ParcelUtils.writeToParcel(dest, recordId);
        ParcelUtils.writeToParcel(dest, app_key);


    }

    public static final Parcelable.Creator<DataTransferMessage> CREATOR = new Parcelable.Creator<DataTransferMessage>() {
        @Override
        public DataTransferMessage createFromParcel(Parcel source) {
            return new DataTransferMessage(source);
        }

        @Override
        public DataTransferMessage[] newArray(int size) {
            return new DataTransferMessage[size];
        }
    };

    /**
     * 给消息赋值。
     *
     * @param data 收到的消息实体。
     */

    public DataTransferMessage(byte[] data) {
        // Failures are caught and printed, so the constructor never throws and may return a partly
        // filled instance.
        try {
            String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
            }

            // Reads content again and, when it is non-empty, replaces jsonObject with the object
            // parsed from it; the lookups below read that inner object.
            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");

                if (!TextUtils.isEmpty(content)) {
                    jsonObject = JSON.parseObject(content);


                    if (jsonObject.containsKey("app_title")) {
                        app_title = jsonObject.getString("app_title");
                    }

                    if (jsonObject.containsKey("send_user_name")) {
                        send_user_name = jsonObject.getString("send_user_name");
                    }

                    // A null count gives 0. A value that cannot be read as an int throws, and the
                    // catch leaves link, app_key, recordId and entId null, since they are read
                    // afterwards.
                    if (jsonObject.containsKey("count")) {
                        count = jsonObject.getIntValue("count");
                    }

                    // In this class link is read before app_key and app_config, so a failure in
                    // those later steps still keeps link.
                    if (jsonObject.containsKey("link")) {
                        link = jsonObject.getString("link");
                    }

                    if (jsonObject.containsKey("app_key")) {
                        app_key = jsonObject.getString("app_key");
                    }

                    // Takes only the first element of record_id. For example,
                    // "app_config":{"record_id":["r1","r2"]} sets recordId to "r1", and an empty
                    // array leaves it null.
                    if (jsonObject.containsKey("app_config")) {
                        JSONObject app_config = jsonObject.getJSONObject("app_config");
                        if (app_config.containsKey("record_id")) {
                            JSONArray record_id = app_config.getJSONArray("record_id");
                            if (record_id.size() > 0) {
                                recordId = record_id.getString(0);
                            }
                        }
                    }

                    if (jsonObject.containsKey("entId")) {
                        entId = jsonObject.getString("entId");
                    }

                }
            }
        } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }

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

    public String getSend_user_name() {
        return send_user_name;
    }

    public void setSend_user_name(String send_user_name) {
        this.send_user_name = send_user_name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getRecordId() {
        return recordId;
    }

    /**
     * Changes only this instance and its parcel form; encode does not send recordId.
     */
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }
}
