/*
 * Carries a countdown notice under the RongCloud tag AY:CountDownNotice, with flag 0 where the
 * other message types here use 3. It holds only two strings, content and extra. Both move
 * unchanged through the JSON byte form, via the byte constructor and encode, and through the
 * Parcel form, via the Parcel constructor and writeToParcel.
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
 * <p/>
 * 倒计时
 */

@MessageTag(value = "AY:CountDownNotice", flag = 0)
public class CountDownNoticeMessage extends MessageContent {


    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;


    public CountDownNoticeMessage() {
    }

    /**
     * Reads content then extra, the same order writeToParcel writes them.
     */
    public CountDownNoticeMessage(Parcel in) {

        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    /**
     * Android rebuilds instances from a Parcel through this field, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CountDownNoticeMessage> CREATOR = new Parcelable.Creator<CountDownNoticeMessage>() {
        @Override
        public CountDownNoticeMessage createFromParcel(Parcel source) {
            return new CountDownNoticeMessage(source);
        }

        @Override
        public CountDownNoticeMessage[] newArray(int size) {
            return new CountDownNoticeMessage[size];
        }
    };

    /**
     * 给消息赋值。
     *
     * @param data 收到的消息实体。
     */

    public CountDownNoticeMessage(byte[] data) {
        // Parse errors are caught and printed, leaving unread fields null. content is kept as
        // plain text and is not parsed further here.
        try {
            String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra")) {
                extra = jsonObject.getString("extra");
            }

            if (jsonObject.containsKey("content")) {
                content = jsonObject.getString("content");
            }

        } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = null;
        byte[] data = null;
        try {
            jsonObject = new JSONObject();

            // Null or empty values are left out, so an instance with both fields empty encodes to
            // "{}".
            if (!TextUtils.isEmpty(content)) {
                jsonObject.put("content", content);
            }

            if (!TextUtils.isEmpty(extra)) {
                jsonObject.put("extra", extra);
            }

            // On any failure the exception is printed and null is returned.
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
}
