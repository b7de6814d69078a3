/*
 * Custom Rong message content with the tag "AY:AddDiscussMsg", carrying a discussion id, a
 * discussion user id and two ids for the current user. Over the wire it travels as JSON bytes:
 * encode writes the four keys and the byte[] constructor reads back whichever keys are present.
 * Locally it is parcelled through ParcelUtils in one fixed order, and the Parcel constructor must
 * read in that same order.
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
 * The tag value identifies this type on both ends. Flag 0 sets none of the persist or count bits
 * that MessageTag defines.
 */
@MessageTag(value = "AY:AddDiscussMsg", flag = 0)
public class AddDiscussMessage extends MessageContent {
    private String discussId; //讨论组
    private String discussUserId; //讨论组用户
    private String currentUserId; //当前用户Id
    private String currentUserImId;

    public AddDiscussMessage() {
    }

    /**
     * Field order must match writeToParcel: discussId, discussUserId, currentUserId,
     * currentUserImId.
     */
    public AddDiscussMessage(Parcel in) {
        discussId = ParcelUtils.readFromParcel(in);
        discussUserId = ParcelUtils.readFromParcel(in);
        currentUserId = ParcelUtils.readFromParcel(in);
        currentUserImId = ParcelUtils.readFromParcel(in);
    }

    /**
     * Required by Parcelable; rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<AddDiscussMessage> CREATOR = new Parcelable.Creator<AddDiscussMessage>() {
        @Override
        public AddDiscussMessage createFromParcel(Parcel source) {
            return new AddDiscussMessage(source);
        }

        @Override
        public AddDiscussMessage[] newArray(int size) {
            return new AddDiscussMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, discussId);
        ParcelUtils.writeToParcel(dest, discussUserId);
        ParcelUtils.writeToParcel(dest, currentUserId);
        ParcelUtils.writeToParcel(dest, currentUserImId);
    }

    /**
     * Decodes JSON from the received bytes. A missing key leaves its field null. If parsing
     * throws, the error is printed and every field stays null rather than the exception
     * propagating.
     */
    public AddDiscussMessage(byte[] data) {
        try {
            String jsonStr = new String(data);
            JSONObject jsonObject = JSON.parseObject(jsonStr);

            if (jsonObject.containsKey("discussId")) {
                discussId = jsonObject.getString("discussId");
            }

            if (jsonObject.containsKey("discussUserId")) {
                discussUserId = jsonObject.getString("discussUserId");
            }

            if (jsonObject.containsKey("currentUserId")) {
                currentUserId = jsonObject.getString("currentUserId");
            }

            if (jsonObject.containsKey("currentUserImId")) {
                currentUserImId = jsonObject.getString("currentUserImId");
            }

        } catch (Exception e) {
            System.out.println("数据解析异常");
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Stays null if serialization throws, and encode then returns null.
        byte[] bytes = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // fastjson leaves keys with null values out of toJSONString by default. So with only
            // discussId "d1" set, the output is {"discussId":"d1"}, and the decoder's containsKey
            // checks leave the other fields null.
            jsonObject.put("discussId", discussId);
            jsonObject.put("discussUserId", discussUserId);
            jsonObject.put("currentUserId", currentUserId);
            jsonObject.put("currentUserImId", currentUserImId);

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

    public String getDiscussUserId() {
        return discussUserId;
    }

    public void setDiscussUserId(String discussUserId) {
        this.discussUserId = discussUserId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getCurrentUserImId() {
        return currentUserImId;
    }

    public void setCurrentUserImId(String currentUserImId) {
        this.currentUserImId = currentUserImId;
    }
}
