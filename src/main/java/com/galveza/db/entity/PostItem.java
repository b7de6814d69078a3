/*
 * Holds one post with its author, counters, link and location, and three child lists kept in
 * separate DBFlow tables keyed by postId. The plain getters return the list fields as they stand.
 * The three dbFlowOneTwoManyUtilMethod accessors fill a null list with a query and keep the
 * result, so later calls reuse it. Parcelable lets a whole post, children included, move between
 * screens, and writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A work world post with its pictures, comments and praises. The three lists are stored in their own
 * tables under the post's id; each accessor below loads its list from there when the post holds none.
 */
public class PostItem extends BaseModel implements Parcelable {

    /**
     * This id is the postId value used when the child tables are queried, so it must be set before
     * any of the lazy accessors run.
     */
    int id;
    String userid;
    String realName;
    String content;
    String status;
    String createTime;
    String originCreateTime;
    /**
     * Stored apart from the praise list. Nothing in this class ties this count to that list's
     * size, and commentCount likewise stands apart from the comment list.
     */
    int praiseCount;
    int commentCount;
    int praiseStatus;
    int count;
    String linkUrl;
    String linkTitle;
    String postType;
    String location;
    double latitude;
    double longitude;
    String avatar;
    /**
     * Declared as ArrayList, not List, because setPics and the parcel reader both deal in
     * ArrayList. The lazy accessor therefore copies its query result into a new ArrayList.
     */
    ArrayList<PictureEntity> pics;
    List<Comment> comment;
    List<Praise> praise;
    /**
     * Not stored: 1 while the post is shown in its detail screen, else 0.
     */
    private int action;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOriginCreateTime() {
        return originCreateTime;
    }

    public void setOriginCreateTime(String originCreateTime) {
        this.originCreateTime = originCreateTime;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public ArrayList<PictureEntity> getPics() {
        return pics;
    }

    public void setPics(ArrayList<PictureEntity> pics) {
        this.pics = pics;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public List<Praise> getPraise() {
        return praise;
    }

    public void setPraise(List<Praise> praise) {
        this.praise = praise;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Returns pics, and queries PictureEntity rows whose postId equals this id only while pics is
     * null. An empty result is kept as an empty list, so the table is not queried again. Calling
     * setPics(null) makes the next call query afresh.
     */
    public List<PictureEntity> dbFlowOneTwoManyUtilMethod() {
        if (pics == null) {
            pics = new ArrayList<>(SQLite.select().from(PictureEntity.class)
                    .where(PictureEntity_Table.postId.eq(id)).queryList());
        }
        return pics;
    }

    /**
     * The same lazy load for comments. The queried list is kept as is, so rows added to the table
     * later are not seen until comment is set back to null.
     */
    public List<Comment> dbFlowOneTwoManyUtilMethod1() {
        if (comment == null) {
            comment = SQLite.select().from(Comment.class).where(Comment_Table.postId.eq(id)).queryList();
        }
        return comment;
    }

    /**
     * The same lazy load for praises, matched on the postId column of the Praise table.
     */
    public List<Praise> dbFlowOneTwoManyUtilMethod2() {
        if (praise == null) {
            praise = SQLite.select().from(Praise.class).where(Praise_Table.postId.eq(id)).queryList();
        }
        return praise;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format that the Parcel constructor reads back.
        dest.writeInt(this.id);
        dest.writeString(this.userid);
        dest.writeString(this.realName);
        dest.writeString(this.content);
        dest.writeString(this.status);
        dest.writeString(this.createTime);
        dest.writeString(this.originCreateTime);
        dest.writeInt(this.praiseCount);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.praiseStatus);
        dest.writeInt(this.count);
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkTitle);
        dest.writeString(this.postType);
        dest.writeString(this.location);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.avatar);
        // writeTypedList marks a null list, and createTypedArrayList reads that mark back as null.
        // A list that was never loaded therefore stays null after parceling, and the lazy accessor
        // can still query it on the other side.
        dest.writeTypedList(this.pics);
        dest.writeTypedList(this.comment);
        dest.writeTypedList(this.praise);
        // Written last, after the three lists, so the reader must take it in the same place.
        dest.writeInt(this.action);
    }

    public PostItem() {
    }

    /**
     * Reads fields in writeToParcel's order. Each list reader gets the child type's CREATOR, so
     * every element is rebuilt as its own class.
     */
    protected PostItem(Parcel in) {
        this.id = in.readInt();
        this.userid = in.readString();
        this.realName = in.readString();
        this.content = in.readString();
        this.status = in.readString();
        this.createTime = in.readString();
        this.originCreateTime = in.readString();
        this.praiseCount = in.readInt();
        this.commentCount = in.readInt();
        this.praiseStatus = in.readInt();
        this.count = in.readInt();
        this.linkUrl = in.readString();
        this.linkTitle = in.readString();
        this.postType = in.readString();
        this.location = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.avatar = in.readString();
        // createTypedArrayList returns an ArrayList, which fits the pics field type directly.
        this.pics = in.createTypedArrayList(PictureEntity.CREATOR);
        this.comment = in.createTypedArrayList(Comment.CREATOR);
        this.praise = in.createTypedArrayList(Praise.CREATOR);
        this.action = in.readInt();
    }

    /**
     * Rebuilds posts from a parcel, for example when a post is passed in an Intent extra.
     */
    public static final Parcelable.Creator<PostItem> CREATOR = new Parcelable.Creator<PostItem>() {
        @Override
        public PostItem createFromParcel(Parcel source) {
            return new PostItem(source);
        }

        @Override
        public PostItem[] newArray(int size) {
            return new PostItem[size];
        }
    };
}
