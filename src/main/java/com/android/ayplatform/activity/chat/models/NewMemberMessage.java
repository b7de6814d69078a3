/*
 * Holds a member-join notice as three strings and converts it two ways: to and from UTF-8 JSON
 * bytes through encode and the byte[] constructor, and to and from a Parcel through writeToParcel
 * and the Parcel constructor, which CREATOR calls. The annotation registers it under the tag
 * "AY:NewMember" as a persisted message, so both ends must use that exact string. The Parcel
 * reader and writer must handle the fields in the same order.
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
 * Sent to a group when a colleague joins it: who joined and the enterprise the group belongs to.
 */
@MessageTag(value = "AY:NewMember", flag = MessageTag.ISPERSISTED)
public class NewMemberMessage extends MessageContent {

    private String userId;
    private String userName;
    private String entName;

    public NewMemberMessage() {
    }

    /**
     * Reads in the order writeToParcel writes (userId, userName, entName); if either side is
     * reordered, every later value shifts into the wrong field.
     */
    public NewMemberMessage(Parcel in) {
        userId = ParcelUtils.readFromParcel(in);
        userName = ParcelUtils.readFromParcel(in);
        entName = ParcelUtils.readFromParcel(in);
    }

    /**
     * A JSON key that is missing leaves its field null. Null data or text that is not a JSON
     * object throws inside the try, so the exception is printed and fields not yet set stay null.
     */
    public NewMemberMessage(byte[] data) {
        try {
            JSONObject res = JSON.parseObject(new String(data, "UTF-8"));
            userId = res.getString("userId");
            userName = res.getString("userName");
            entName = res.getString("entName");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        json.put("userName", userName);
        json.put("entName", entName);
        try {
            // Returns null instead of throwing when serialization fails, so callers must handle a
            // null result.
            return json.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, userName);
        ParcelUtils.writeToParcel(dest, entName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are parcelled and no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<NewMemberMessage> CREATOR = new Parcelable.Creator<NewMemberMessage>() {
        @Override
        public NewMemberMessage createFromParcel(Parcel source) {
            return new NewMemberMessage(source);
        }

        @Override
        public NewMemberMessage[] newArray(int size) {
            return new NewMemberMessage[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEntName() {
        return entName;
    }
}
