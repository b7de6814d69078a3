/*
 * A RongIM message content type registered under "AY:CountDownNotice" with flag 0 that carries
 * only two strings, content and extra. Decoding reads both from a JSON object payload, encode
 * writes them back, and the Parcel constructor and writeToParcel copy them. Unlike
 * AppNoticeMessage, content is kept as raw text and not unpacked into further fields.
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

@MessageTag(value = "AY:CountDownNotice", flag = 0)
public class CountDownNoticeMessage extends MessageContent {

    @JSONField(name = "extra")
    private String             extra;
    @JSONField(name = "content")
    private String             content;

    public CountDownNoticeMessage() {

    }

    /**
     * Reads content then extra, matching writeToParcel. Changing one order without the other swaps
     * the two values.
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
     * For example, {"content":"10","extra":"x"} sets both fields, and a missing key leaves its
     * field null. A payload that is not a JSON object is printed and leaves both fields null.
     */
    public CountDownNoticeMessage(byte[] data) {
        try {
            JSONObject res = JSON.parseObject(new String(data));
            if (res.containsKey("extra")) {
                extra = res.getString("extra");
            }
            if (res.containsKey("content")) {
                content = res.getString("content");
            }

        } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    /**
     * Omits any empty or null field, so a message with neither set encodes as "{}". Returns null
     * only if building the bytes throws.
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
