/*
 * One picture of a post; PostItem loads a post's pictures by selecting the rows whose postId
 * matches. It can be stored as a DBFlow model, sent in a Parcel, or written with Java
 * serialization.
 */
package com.galveza.work_world.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * 工作圈动态的一张图片(原图与缩略图地址)
 */
public class PictureEntity extends BaseModel implements Parcelable, Serializable {

    /**
     * A fixed value, so serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields are package-private, so code in this package can reach them without the
     * getters.
     */
    int postId;
    String original;
    String thumbnail;

    public PictureEntity() {
    }

    /**
     * Reads an int and then two strings, the order writeToParcel uses.
     */
    protected PictureEntity(Parcel in) {
        this.postId = in.readInt();
        this.original = in.readString();
        this.thumbnail = in.readString();
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.postId);
        dest.writeString(this.original);
        dest.writeString(this.thumbnail);
    }

    public static final Creator<PictureEntity> CREATOR = new Creator<PictureEntity>() {
        @Override
        public PictureEntity createFromParcel(Parcel source) {
            return new PictureEntity(source);
        }

        @Override
        public PictureEntity[] newArray(int size) {
            return new PictureEntity[size];
        }
    };
}
