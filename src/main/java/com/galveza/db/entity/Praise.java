/*
 * Holds one praise on a post: its id, post id, user id, display name, time and avatar. fastjson
 * fills these fields from JSON keys, Android passes the object between components as a Parcel, and
 * it extends DBFlow's BaseModel. PostItem_Table passes collections of Praise to the Praise model
 * adapter.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Praise extends BaseModel implements Parcelable {

    /**
     * The JSONField names map JSON keys onto fields, so "post_id" fills postId, "userName" fills
     * praiseName and "create_time" fills praiseTime.
     */
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "post_id")
    private int postId;
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "userName")
    private String praiseName;
    @JSONField(name = "create_time")
    private String praiseTime;
    @JSONField(name = "avatar")
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int post_id) {
        this.postId = post_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String user_id) {
        this.userId = user_id;
    }

    public String getPraiseName() {
        return praiseName;
    }

    public void setPraiseName(String praiseName) {
        this.praiseName = praiseName;
    }

    public String getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(String praiseTime) {
        this.praiseTime = praiseTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in Praise(Parcel), two ints followed by four
        // strings; swapping any two writes would put values into the wrong fields.
        dest.writeInt(this.id);
        dest.writeInt(this.postId);
        dest.writeString(this.userId);
        dest.writeString(this.praiseName);
        dest.writeString(this.praiseTime);
        dest.writeString(this.avatar);
    }

    public Praise() {
    }

    protected Praise(Parcel in) {
        this.id = in.readInt();
        this.postId = in.readInt();
        this.userId = in.readString();
        this.praiseName = in.readString();
        this.praiseTime = in.readString();
        this.avatar = in.readString();
    }

    /**
     * CREATOR rebuilds a Praise from a Parcel through the protected constructor and sizes arrays
     * for reading Parcel arrays.
     */
    public static final Parcelable.Creator<Praise> CREATOR = new Parcelable.Creator<Praise>() {
        @Override
        public Praise createFromParcel(Parcel source) {
            return new Praise(source);
        }

        @Override
        public Praise[] newArray(int size) {
            return new Praise[size];
        }
    };
}
