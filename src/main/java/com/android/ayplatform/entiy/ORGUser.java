/*
 * Holds a user record: id, name, a topManager int, a main job name, and lists of ORGRole and
 * ORGDepartment entries. It is mapped from JSON by the @JSONField keys and carried between Android
 * components as a Parcelable. writeToParcel and the protected Parcel constructor must handle the
 * same six fields in the same order, and the nested lists are rebuilt through each element type's
 * CREATOR.
 */
package com.android.ayplatform.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ORGUser implements Parcelable {
    @JSONField(name = "userId")
    private String userId;
    @JSONField(name = "userName")
    private String userName;
    @JSONField(name = "topManager")
    private int topManager;
    @JSONField(name = "roles")
    private List<ORGRole> roles;
    @JSONField(name = "departments")
    private List<ORGDepartment> departments;
    @JSONField(name = "mainJobName")
    private String mainJobName;

    public ORGUser() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * Returns the stored list itself, so a caller's changes show up in this object; setRoles
     * likewise keeps the caller's list rather than a copy.
     */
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
        // writeTypedList records a null list as length -1, and createTypedArrayList reads that
        // back as null, so a missing roles or departments list stays null rather than becoming
        // empty.
        dest.writeTypedList(this.roles);
        dest.writeTypedList(this.departments);
        dest.writeString(this.mainJobName);
    }

    protected ORGUser(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.topManager = in.readInt();
        // Each element is built by ORGRole.CREATOR, which calls the ORGRole Parcel constructor.
        this.roles = in.createTypedArrayList(ORGRole.CREATOR);
        this.departments = in.createTypedArrayList(ORGDepartment.CREATOR);
        this.mainJobName = in.readString();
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
