/*
 * Holds one picture record, a post id with original and thumbnail strings, used as a DBFlow model,
 * as a fastjson target whose JSON keys come from the JSONField annotations, and as an Android
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order. insertSql
 * builds a raw SQL insert from the same three fields.
 */
package com.galveza.db.entity;

import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class PictureEntity extends BaseModel implements Parcelable
{

    private static final long serialVersionUID = 1L;

    @JSONField(name = "postId")
    int postId;
    @JSONField(name = "original")
    String original;
    @JSONField(name = "thumbnail")
    String thumbnail;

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

    /**
     * Builds the insert as plain text, with postId placed between single quotes. Each string goes
     * through DatabaseUtils.sqlEscapeString, which quotes it and doubles any inner quote. With
     * postId 5 and thumbnail a'b, the values part begins ('5','a''b',.
     */
    public String insertSql()
    {
        StringBuilder builder = new StringBuilder("insert into picture ");
        builder.append("('postId','thumbnail','original') ")
                .append("values ('").append(postId).append("',")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(thumbnail))).append(",")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(original))).append(")");
        return builder.toString();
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
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes postId, original and thumbnail in this order; the Parcel constructor reads them
        // back in the same order, so a change to one must be made to both.
        dest.writeInt(this.postId);
        dest.writeString(this.original);
        dest.writeString(this.thumbnail);
    }

    public PictureEntity() {
    }

    protected PictureEntity(Parcel in) {
        this.postId = in.readInt();
        this.original = in.readString();
        this.thumbnail = in.readString();
    }
}
