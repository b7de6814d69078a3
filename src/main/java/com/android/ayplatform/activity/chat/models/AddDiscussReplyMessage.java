/*
 * Custom Rong message content with the tag "AY:AddDiscussReplyMsg", carrying a discussion id and
 * an int isAccept. It is JSON-encoded for the wire and parcelled through ParcelUtils locally, with
 * matching field order on each side.
 */
package com.android.ayplatform.activity.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Flag 0 sets none of the persist or count bits that MessageTag defines; the tag value must match
 * on sender and receiver.
 */
@MessageTag(value = "AY:AddDiscussReplyMsg", flag = 0)
public class AddDiscussReplyMessage extends MessageContent {
    private String discussId; //讨论组
    /**
     * An int, so it is 0 until set or decoded.
     */
    private int isAccept;

    public AddDiscussReplyMessage() {
    }

    /**
     * Reads discussId then isAccept, the same order writeToParcel writes them.
     */
    public AddDiscussReplyMessage(Parcel in) {
        discussId = ParcelUtils.readFromParcel(in);
        isAccept = ParcelUtils.readIntFromParcel(in);
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<AddDiscussReplyMessage> CREATOR = new Parcelable.Creator<AddDiscussReplyMessage>() {
        @Override
        public AddDiscussReplyMessage createFromParcel(Parcel source) {
            return new AddDiscussReplyMessage(source);
        }

        @Override
        public AddDiscussReplyMessage[] newArray(int size) {
            return new AddDiscussReplyMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, discussId);
        ParcelUtils.writeToParcel(dest, isAccept);
    }

    /**
     * A missing key leaves its field unchanged: discussId null, isAccept 0. Any exception, such as
     * from an unparsable payload, is printed and swallowed.
     */
    public AddDiscussReplyMessage(byte[] data) {
        try {
            String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("discussId")) {
                discussId = jsonObject.getString("discussId");
            }

            if (jsonObject.containsKey("isAccept")) {
                isAccept = jsonObject.getInteger("isAccept");
            }

        } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        byte[] bytes = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("discussId", discussId);

            // isAccept is a primitive, so this key is always written. discussId "d1" with isAccept
            // 1 encodes to JSON holding both keys, while a null discussId is left out.
            jsonObject.put("isAccept", isAccept);

            bytes = jsonObject.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public int getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(int isAccept) {
        this.isAccept = isAccept;
    }
}
