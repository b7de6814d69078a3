/*
 * Carries a data-share message under the RongCloud tag AY:DataShare. The byte constructor keeps
 * the top-level content and extra strings, then parses the JSON inside content for title, sender
 * name, count, app_key, link, entId and a record id taken from app_config. encode writes back only
 * content and extra, so the other fields are rebuilt from content on each decode. The Parcel
 * constructor and writeToParcel carry all nine fields in one shared order, with count as an int.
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
 * 数据共享消息实体类
 */

@MessageTag(value = "AY:DataShare", flag = 3)
public class DataShareMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;

    private String app_title;
    private String send_user_name;
    /**
     * Defaults to 0 when content has no count key or holds a null count.
     */
    private int count;
    private String link;
    private String entId;
    /**
     * First element of the record_id array inside content's app_config object, or null when there
     * is none.
     */
    private String recordId;
    private String app_key;


    public DataShareMessage() {
    }

    /**
     * Read order must match writeToParcel field for field, including the int slot for count.
     */
    public DataShareMessage(Parcel in) {

        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);

        app_title = ParcelUtils.readFromParcel(in);
        send_user_name = ParcelUtils.readFromParcel(in);
        // Read as an int because writeToParcel writes an int at this position; reading it any
        // other way would misalign link and every field after it.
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

            // Empty strings are dropped like nulls, and the detail fields are never written.
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }

            // UTF-8 bytes, or null if anything in the try failed.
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

    public static final Parcelable.Creator<DataShareMessage> CREATOR = new Parcelable.Creator<DataShareMessage>() {
        @Override
        public DataShareMessage createFromParcel(Parcel source) {
            return new DataShareMessage(source);
        }

        @Override
        public DataShareMessage[] newArray(int size) {
            return new DataShareMessage[size];
        }
    };

    /**
     * 给消息赋值。
     *
     * @param data 收到的消息实体。
     */

    public DataShareMessage(byte[] data) {
        // Failures are caught and printed, so the constructor never throws; fields parsed before
        // the failure keep their values.
        try {
            String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
            }

            // From here jsonObject refers to the object parsed from content, not the outer
            // message.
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

                    // getIntValue yields 0 for a null value. A value that cannot be read as an int
                    // throws, and the catch then leaves app_key, recordId, link and entId null.
                    if (jsonObject.containsKey("count")) {
                        count = jsonObject.getIntValue("count");
                    }

                    if (jsonObject.containsKey("app_key")) {
                        app_key = jsonObject.getString("app_key");
                    }

                    // Only the first array element is used. For example,
                    // "app_config":{"record_id":["r7","r8"]} gives recordId "r7", while an empty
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

                    if (jsonObject.containsKey("link")) {
                        link = jsonObject.getString("link");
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
