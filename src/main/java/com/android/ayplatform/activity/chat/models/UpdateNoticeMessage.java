/*
 * Chat message content that carries two strings, content and extra, registered with the Rong IM
 * library under the tag "AY:UpdateNotice" and flagged as counted and persisted. The library turns
 * it into bytes through encode and rebuilds it through the byte[] constructor, which reads the
 * same two JSON keys. Inside the app it is passed as a Parcel through CREATOR, the Parcel
 * constructor and writeToParcel.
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

@MessageTag(value = "AY:UpdateNotice", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UpdateNoticeMessage extends MessageContent {

    /**
     * Android uses this to rebuild instances from a Parcel by calling the Parcel constructor.
     */
    public static final Parcelable.Creator<UpdateNoticeMessage> CREATOR = new Parcelable.Creator<UpdateNoticeMessage>() {

        @Override
        public UpdateNoticeMessage createFromParcel(Parcel source) {
            return new UpdateNoticeMessage(source);
        }

        @Override
        public UpdateNoticeMessage[] newArray(int size) {
            return new UpdateNoticeMessage[size];
        }
    };
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "extra")
    private String extra;

    public UpdateNoticeMessage() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, content then extra. Changing
     * one order without the other swaps the two values.
     */
    public UpdateNoticeMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
    }

    /**
     * Decodes the bytes with the platform default charset and copies only the keys that are
     * present, so an absent key leaves its field null. Any exception during parsing is caught and
     * printed, and the fields not yet read stay null.
     */
    public UpdateNoticeMessage(byte[] data) {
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

    /**
     * Null or empty fields are left out, so a message with neither field yields the bytes of {}.
     * The result stays null only if an exception is thrown before it is assigned.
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
            result = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * The parcel holds only strings and no file descriptors, so the flags are 0.
     */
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
