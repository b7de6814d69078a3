/*
 * A RongIM message registered under the tag "AY:WuLianAlarmSend" that carries content and extra
 * strings plus seven alarm fields, which the byte[] constructor pulls from JSON nested two levels
 * deep. content is a JSON string whose own "content" key is again a JSON string, with the keys
 * companyname, title, id, type, time, status and category_id. encode sends only content and extra,
 * so the alarm fields exist on the receiving side only after this constructor parses them again.
 * Parcel transport carries all nine fields in one fixed order.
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

@MessageTag(value = "AY:WuLianAlarmSend", flag = 3)
public class WuLianAlarmSendMessage extends MessageContent {


    @JSONField(name = "content")
    private String content;

    @JSONField(name = "extra")
    private String extra;

    /**
     * Copied from the innermost JSON. Note that the JSON key id fills titleId, and category_id
     * fills categoryId. None of these fields is written by encode.
     */
    private String companyName;
    private String titleId;
    private String type;
    private String title;
    private String time;
    private String status;
    private String categoryId;


    public WuLianAlarmSendMessage() {

    }

    /**
     * The nine reads must follow the same order as the writes in writeToParcel; inserting a field
     * in only one of them shifts every later value.
     */
    public WuLianAlarmSendMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        companyName = ParcelUtils.readFromParcel(in);
        titleId = ParcelUtils.readFromParcel(in);
        type = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        time = ParcelUtils.readFromParcel(in);
        status = ParcelUtils.readFromParcel(in);
        categoryId = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeToParcel(parcel, content);
        ParcelUtils.writeToParcel(parcel, extra);
        ParcelUtils.writeToParcel(parcel, companyName);
        ParcelUtils.writeToParcel(parcel, titleId);
        ParcelUtils.writeToParcel(parcel, type);
        ParcelUtils.writeToParcel(parcel, title);
        ParcelUtils.writeToParcel(parcel, time);
        ParcelUtils.writeToParcel(parcel, status);
        ParcelUtils.writeToParcel(parcel, categoryId);
    }

    public static final Creator<WuLianAlarmSendMessage> CREATOR = new Creator<WuLianAlarmSendMessage>() {
        @Override
        public WuLianAlarmSendMessage createFromParcel(Parcel parcel) {
            return new WuLianAlarmSendMessage(parcel);
        }

        @Override
        public WuLianAlarmSendMessage[] newArray(int i) {
            return new WuLianAlarmSendMessage[i];
        }
    };

    /**
     * Example: content equal to {"content":"{\"id\":\"7\",\"category_id\":\"3\"}"} sets titleId to
     * "7" and categoryId to "3", and leaves the other five alarm fields null. A missing outer key
     * just leaves its field null.
     */
    public WuLianAlarmSendMessage(byte[] data) {
        try {
            String jsonData = new String(data);
            JSONObject object = JSON.parseObject(jsonData);
            if (object.containsKey("extra")) {
                this.extra = object.getString("extra");
            }
            if (object.containsKey("content")) {
                this.content = object.getString("content");
                // Null or empty content skips the nested parse, leaving every alarm field null
                // without raising an error.
                if(!TextUtils.isEmpty(content)) {
                    // the alarm fields sit in a nested "content" string inside the content JSON
                    JSONObject contentObject = JSON.parseObject(content);
                    // If the middle object has no "content" key, fastjson gets null and returns
                    // null, and the containsKey call below throws. The catch then leaves content
                    // and extra set but all alarm fields null. The same happens when either nested
                    // string is not JSON.
                    JSONObject alarmContent = JSON.parseObject(contentObject.getString("content"));
                    if(alarmContent.containsKey("companyname")){
                        this.companyName = alarmContent.getString("companyname");
                    }
                    if(alarmContent.containsKey("title")){
                        this.title = alarmContent.getString("title");
                    }
                    if(alarmContent.containsKey("id")){
                        this.titleId = alarmContent.getString("id");
                    }
                    if(alarmContent.containsKey("type")){
                        this.type = alarmContent.getString("type");
                    }
                    if(alarmContent.containsKey("time")){
                        this.time = alarmContent.getString("time");
                    }
                    if(alarmContent.containsKey("status")){
                        this.status = alarmContent.getString("status");
                    }
                    if(alarmContent.containsKey("category_id")){
                        this.categoryId = alarmContent.getString("category_id");
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {

        try {
            JSONObject jsonObj = new JSONObject();

            if (!TextUtils.isEmpty(content)) {
                jsonObj.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra);
            }

            return jsonObj.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
