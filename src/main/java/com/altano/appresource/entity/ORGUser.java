/*
 * Carries a user's id, name, manager flag, main job name, avatar and nested lists of roles and
 * departments, filled from JSON by fastjson and sent between Android components as a Parcelable.
 * writeToParcel writes the fields and the two typed lists in one order, and the Parcel constructor
 * reads them back in that same order. It uses the CREATOR of ORGRole and ORGDepartment to rebuild
 * each list element, so the parcel layouts of those classes are part of this one's.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ORGUser implements Parcelable{

    @JSONField(name = "userId")
    private String userId;

    @JSONField(name = "userName")
    private String userName;

    @JSONField(name = "topManager")
    private int topManager;

    @JSONField(name = "mainJobName")
    private String mainJobName;

    @JSONField(name = "roles")
    private List<ORGRole> roles;

    @JSONField(name = "departments")
    private List<ORGDepartment> departments;

    @JSONField(name = "avatar")
    private String avatar;

    public ORGUser() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getTopManager() {
        return topManager;
    }

    public void setTopManager(int topManager) {
        this.topManager = topManager;
    }

    public List<ORGRole> getRoles() {
        return roles;
    }

    public void setRoles(List<ORGRole> roles) {
        this.roles = roles;
    }

    public List<ORGDepartment> getDepartments() {
        return departments;
    }

    public void setDepartments(List<ORGDepartment> departments) {
        this.departments = departments;
    }

    public String getMainJobName() {
        return mainJobName;
    }

    public void setMainJobName(String mainJobName) {
        this.mainJobName = mainJobName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.topManager);
        // writeTypedList stores a length and then each element through its own writeToParcel. A
        // null list is written as a marker that createTypedArrayList turns back into null rather
        // than an empty list.
        dest.writeTypedList(this.roles);
        dest.writeTypedList(this.departments);
        dest.writeString(this.mainJobName);
        dest.writeString(this.avatar);
    }

    protected ORGUser(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.topManager = in.readInt();
        // The lists are read between topManager and mainJobName because that is where
        // writeToParcel placed them, not in field declaration order.
        this.roles = in.createTypedArrayList(ORGRole.CREATOR);
        this.departments = in.createTypedArrayList(ORGDepartment.CREATOR);
        this.mainJobName = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<ORGUser> CREATOR = new Creator<ORGUser>() {
        @Override
        public ORGUser createFromParcel(Parcel source) {
            return new ORGUser(source);
        }

        @Override
        public ORGUser[] newArray(int size) {
            return new ORGUser[size];
        }
    };

}
