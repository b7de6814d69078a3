/*
 * Holds one comment on a post, with the ids and names of its writer and, for a reply, of the user
 * it answers. It extends the DBFlow BaseModel so it can be saved and queried as a row, and
 * PostItem loads a post's comments by matching postId. It is also Parcelable, so it can travel in
 * Intents and inside a PostItem's parcel, and writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A comment on a work world post; replyUserId and replyName name the user it answers, if any.
 */
public class Comment extends BaseModel implements Parcelable {

    private int id;
    /**
     * Id of the post this comment belongs to. PostItem finds its comments by comparing this column
     * with its own id.
     */
    private int postId;
    private String userId;
    private String replyUserId;
    private String content;
    private String replyTime;
    private String userName;
    private String replyName;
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

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: two ints, then seven strings. The Parcel constructor
        // reads them back in exactly this order, so a new field must go in at the same place in
        // both methods.
        dest.writeInt(this.id);
        dest.writeInt(this.postId);
        dest.writeString(this.userId);
        dest.writeString(this.replyUserId);
        dest.writeString(this.content);
        dest.writeString(this.replyTime);
        dest.writeString(this.userName);
        dest.writeString(this.replyName);
        dest.writeString(this.avatar);
    }

    public Comment() {
    }

    /**
     * Reads in writeToParcel's order. One field out of place would shift every later value into
     * the wrong field.
     */
    protected Comment(Parcel in) {
        this.id = in.readInt();
        this.postId = in.readInt();
        this.userId = in.readString();
        this.replyUserId = in.readString();
        this.content = in.readString();
        this.replyTime = in.readString();
        this.userName = in.readString();
        this.replyName = in.readString();
        this.avatar = in.readString();
    }

    /**
     * Rebuilds comments from a parcel. PostItem passes this to createTypedArrayList to read its
     * comment list back.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
