/*
 * Defines a custom RongCloud message whose payload is just two strings, content and extra, with no
 * nested parsing. The byte[] constructor reads them from wire JSON, encode() writes them back as
 * UTF-8 JSON, and the Parcel constructor and writeToParcel copy them in the order content then
 * extra.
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
 * The NONE flag means the SDK neither stores this message nor counts it as unread, unlike the
 * other message types in this package, which are persisted and counted.
 */
@MessageTag(value = "AY:OfflineNotice", flag = MessageTag.NONE)
public class OfflineNoticeMessage extends MessageContent {

    @JSONField(name = "content")
    private String content;


    @JSONField(name = "extra")
    private String extra;


    public static final Parcelable.Creator<OfflineNoticeMessage> CREATOR = new Parcelable.Creator<OfflineNoticeMessage>() {

        @Override
        public OfflineNoticeMessage createFromParcel(Parcel source) {
            return new OfflineNoticeMessage(source);
        }

        @Override
        public OfflineNoticeMessage[] newArray(int size) {
            return new OfflineNoticeMessage[size];
        }
    };

    public OfflineNoticeMessage() {
    }


    /**
     * The read order must match writeToParcel, with content first and then extra; swapping one
     * side would exchange the two values.
     */
    public OfflineNoticeMessage(Parcel in) {

        this.content = ParcelUtils.readFromParcel(in);

        this.extra = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, this.extra);

    }


    /**
     * A key that is absent from the JSON leaves its field null; parse failures are printed and
     * swallowed, leaving whatever was set before the exception.
     */
    public OfflineNoticeMessage(byte[] data) {
        try {
            String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("extra")) {
                this.setExtra(jsonObject.getString("extra"));
            }

            if (jsonObject.containsKey("content")) {
                this.setContent(jsonObject.getString("content"));

            }

            } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Returns null if building or encoding the JSON throws.
        byte[] result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            {
                // Empty strings are treated like null and left out, so a message with both fields
                // empty encodes to {}.
                if (!TextUtils.isEmpty(content)) {
                    jsonObject.put("content", content);
                }

                if (!TextUtils.isEmpty(extra)) {
                    jsonObject.put("extra", extra);
                }
            }

            result = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable 对象特殊对象类型集合的排列。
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
