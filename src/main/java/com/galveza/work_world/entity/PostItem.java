/*
 * A post with its pictures, comments and praises. It serves as a DBFlow model, as a Parcelable and
 * as the IPostProvider that views read. Each of the three lists stays null until set or first
 * read; the getter then fills it once from the local database by this post's id and returns that
 * same list afterward. copy overwrites this object in place from another post, and the Parcel
 * methods move every field except the registered call.
 */
package com.galveza.work_world.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.work_world.entity.core.ICall;
import com.galveza.work_world.provider.IPostProvider;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作圈的一条动态, 连同它的图片、评论和赞. status: "0" 已发送, "1" 发送失败, "2" 发送中.
 * 缓存在本地库里时, 图片、评论和赞按 postId 存在各自的表中, 第一次读取时载入.
 */
public class PostItem extends BaseModel implements Parcelable, IPostProvider {
    /**
     * The key for finding this post's pictures, comments and praises in the local database. Set it
     * before the first list getter, because the lists are cached after that.
     */
    int id;
    String userid;
    String realName;
    String content;
    String status;
    String createTime;
    String originCreateTime;
    /**
     * Stored as given; these counts are not recomputed from the praise or comment lists.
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
    int action;
    /**
     * Null means not loaded yet; an empty list means loaded with no rows, so the query is not
     * repeated.
     */
    ArrayList<PictureEntity> pics;
    List<Comment> comment;
    List<Praise> praise;
    /**
     * 显示这条动态的界面注册的回调(点击头像、图片、链接等)
     */
    private ICall call;

    public PostItem() {
    }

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

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Delegates to the loader below, so the first call may run a database query on the calling
     * thread.
     */
    public ArrayList<PictureEntity> getPics() {
        return dbFlowOneTwoManyUtilMethod();
    }

    /**
     * A non-null list set here prevents the database load; setting null makes the next getPics
     * load again.
     */
    public void setPics(ArrayList<PictureEntity> pics) {
        this.pics = pics;
    }

    public List<Comment> getComment() {
        return dbFlowOneTwoManyUtilMethod1();
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public List<Praise> getPraise() {
        return dbFlowOneTwoManyUtilMethod2();
    }

    public void setPraise(List<Praise> praise) {
        this.praise = praise;
    }

    /**
     * 图片; 从本地库读出的动态第一次取时按 postId 载入.
     */
    public ArrayList<PictureEntity> dbFlowOneTwoManyUtilMethod() {
        // Only null triggers the query; for example, id 7 with no stored pictures gives an empty
        // list, and that list is kept.
        if (pics == null) {
            // Wrapped in a new ArrayList because queryList returns a List, while this field and
            // its getter are typed as ArrayList.
            pics = new ArrayList<>(SQLite.select().from(PictureEntity.class)
                    .where(PictureEntity_Table.postId.eq(id)).queryList());
        }
        return pics;
    }

    /**
     * The same lazy load as for pictures, here for comments whose postId equals id.
     */
    public List<Comment> dbFlowOneTwoManyUtilMethod1() {
        if (comment == null) {
            comment = new ArrayList<>(SQLite.select().from(Comment.class)
                    .where(Comment_Table.postId.eq(id)).queryList());
        }
        return comment;
    }

    /**
     * The same again, for praises selected by postId.
     */
    public List<Praise> dbFlowOneTwoManyUtilMethod2() {
        if (praise == null) {
            praise = new ArrayList<>(SQLite.select().from(Praise.class)
                    .where(Praise_Table.postId.eq(id)).queryList());
        }
        return praise;
    }

    @Override
    public void register(ICall call) {
        // Replaces any earlier callback; only one is kept per post.
        this.call = call;
    }

    @Override
    public <T extends ICall> T getCall(Class<T> interfaceType) {
        // Returns the callback only if it implements the requested interface, otherwise null. With
        // nothing registered, isInstance(null) is false, so the result is null as well.
        return interfaceType.isInstance(call) ? interfaceType.cast(call) : null;
    }

    @Override
    public String getPosterType() {
        // Returns the same field as getPostType.
        return postType;
    }

    /**
     * 把 item 的内容复制到本对象, 列表和适配器仍持有同一个对象.
     */
    public void copy(PostItem item) {
        // Reads the other post's fields directly rather than through its getters. Its unloaded
        // lists therefore stay null here and later load by the copied id.
        this.id = item.id;
        this.userid = item.userid;
        this.realName = item.realName;
        this.content = item.content;
        this.status = item.status;
        this.createTime = item.createTime;
        this.originCreateTime = item.originCreateTime;
        this.praiseCount = item.praiseCount;
        this.commentCount = item.commentCount;
        this.praiseStatus = item.praiseStatus;
        this.count = item.count;
        this.linkUrl = item.linkUrl;
        this.linkTitle = item.linkTitle;
        this.postType = item.postType;
        this.location = item.location;
        this.latitude = item.latitude;
        this.longitude = item.longitude;
        this.action = item.action;
        // The lists are shared, not duplicated, so changes to item's lists show up here too; call
        // is left as it was.
        this.pics = item.pics;
        this.comment = item.comment;
        this.praise = item.praise;
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeInt(this.action);
        // Writes the list fields themselves, not the getters. An unloaded list goes out as null,
        // and the receiving post loads it from the database on first read.
        dest.writeTypedList(this.pics);
        dest.writeTypedList(this.comment);
        dest.writeTypedList(this.praise);
    }

    /**
     * Reads each field in the order writeToParcel wrote it. call is not in the Parcel, so a
     * rebuilt post has none until register is called.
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
        this.action = in.readInt();
        // Each list is rebuilt with its element type's CREATOR as a new list, separate from the
        // sender's.
        this.pics = in.createTypedArrayList(PictureEntity.CREATOR);
        this.comment = in.createTypedArrayList(Comment.CREATOR);
        this.praise = in.createTypedArrayList(Praise.CREATOR);
    }

    /**
     * Used wherever a PostItem is read back from a Parcel, including typed lists of posts.
     */
    public static final Creator<PostItem> CREATOR = new Creator<PostItem>() {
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
