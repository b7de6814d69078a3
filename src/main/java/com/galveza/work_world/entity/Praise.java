/*
 * Represents one like on a post. It travels between Android components through Parcelable and
 * extends the DBFlow BaseModel. The Parcel constructor and writeToParcel must keep the same field
 * order (id, postId, userId, praiseName, praiseTime, avatar), because a Parcel is read back
 * strictly in the order it was written. CREATOR is the hook the platform uses to rebuild single
 * instances and arrays.
 */
package com.galveza.work_world.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 工作圈动态的一个赞
 */
public class Praise extends BaseModel implements Parcelable {

    private int id;
    private int postId;
    private String userId;
    private String praiseName;
    private String praiseTime;
    private String avatar;

    /**
     * Leaves the ints at 0 and the strings null until setters fill them.
     */
    public Praise() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must go at the
     * same position in both methods.
     */
    protected Praise(Parcel in) {
        this.id = in.readInt();
        this.postId = in.readInt();
        this.userId = in.readString();
        this.praiseName = in.readString();
        this.praiseTime = in.readString();
        this.avatar = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.postId);
        dest.writeString(this.userId);
        dest.writeString(this.praiseName);
        dest.writeString(this.praiseTime);
        dest.writeString(this.avatar);
    }

    /**
     * Parcelable requires a static field named CREATOR. newArray lets the platform build typed
     * arrays when unparceling a list or array.
     */
    public static final Creator<Praise> CREATOR = new Creator<Praise>() {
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
