/*
 * Holds one row of a member picker and, for group rows, the members it carries. Every field is set
 * through plain setters with no checks, so any of them may be null or zero. Only MemberBean
 * implements Parcelable, so it is the part that can be put into a Parcel, for example in an Intent
 * extra or Bundle; the row itself cannot.
 */
package com.android.ayplatform.activity.chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A row of the member pickers (@-member list, create group): a search header (view type 0), a
 * group title (1) or a group's members (2), with the index letter or name shown in the index bar.
 * The server sends one per group with its name, member count and first members.
 */
public class AtMemberBean {

    private String groupName;
    private String index;
    private int viewType;
    private int memberTitleIndex;
    /**
     * A String rather than a number, so it must be parsed before any arithmetic.
     */
    private String total;
    private boolean hasMore;
    /**
     * Null until setMembers is called, so code that iterates over it should check first.
     */
    private List<MemberBean> members;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getMemberTitleIndex() {
        return memberTitleIndex;
    }

    public void setMemberTitleIndex(int memberTitleIndex) {
        this.memberTitleIndex = memberTitleIndex;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<MemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<MemberBean> members) {
        this.members = members;
    }

    /** One colleague: ids, name and avatar, and whether a picker has selected them. */
    public static class MemberBean implements Parcelable {

        private String userId;
        private String imUserId;
        private String realName;
        private String avatar;
        private boolean select;

        public MemberBean() {
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: four strings, then one
         * byte. Changing the order on one side without the other would put values into the wrong
         * fields.
         */
        protected MemberBean(Parcel in) {
            userId = in.readString();
            imUserId = in.readString();
            realName = in.readString();
            avatar = in.readString();
            // Any non-zero byte reads as selected, while writeToParcel writes only 1 or 0.
            select = in.readByte() != 0;
        }

        /**
         * Parcelable needs this to rebuild a MemberBean, or an array of them, from a Parcel.
         */
        public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
            @Override
            public MemberBean createFromParcel(Parcel in) {
                return new MemberBean(in);
            }

            @Override
            public MemberBean[] newArray(int size) {
                return new MemberBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userId);
            dest.writeString(imUserId);
            dest.writeString(realName);
            dest.writeString(avatar);
            // The boolean is written as one byte, 1 for true and 0 for false, matching the read in
            // the Parcel constructor.
            dest.writeByte((byte) (select ? 1 : 0));
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getImUserId() {
            return imUserId;
        }

        public void setImUserId(String imUserId) {
            this.imUserId = imUserId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /** The name shown for the member: the real name. */
        public String getMemberName() {
            return realName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * select is written to the parcel, so the selected state survives being passed in an
         * Intent.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
