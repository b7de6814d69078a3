/*
 * Holds one department record that fastjson fills from JSON keys of the same names, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the Parcel constructor
 * write and read the four fields in one fixed order. CREATOR is the hook the platform calls to
 * rebuild instances, so those two methods must always change together.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ORGDepartment implements Parcelable{

    @JSONField(name = "departmentId")
    private int departmentId;

    @JSONField(name = "departmentName")
    private String departmentName;

    @JSONField(name = "departmentParentId")
    private int departmentParentId;

    @JSONField(name = "departmentLevel")
    private int departmentLevel;

    public ORGDepartment() {
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDepartmentParentId(int departmentParentId) {
        this.departmentParentId = departmentParentId;
    }

    public void setDepartmentLevel(int departmentLevel) {
        this.departmentLevel = departmentLevel;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getDepartmentParentId() {
        return departmentParentId;
    }

    public int getDepartmentLevel() {
        return departmentLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, name, parent id, then level, and it must match the reads in the Parcel
        // constructor exactly. A Parcel carries no field names, so any reordering would put values
        // into the wrong fields.
        dest.writeInt(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeInt(this.departmentParentId);
        dest.writeInt(this.departmentLevel);
    }

    /**
     * Reads back in the same order writeToParcel wrote; a null name written by writeString comes
     * back as null.
     */
    protected ORGDepartment(Parcel in) {
        this.departmentId = in.readInt();
        this.departmentName = in.readString();
        this.departmentParentId = in.readInt();
        this.departmentLevel = in.readInt();
    }

    public static final Parcelable.Creator<ORGDepartment> CREATOR = new Parcelable.Creator<ORGDepartment>() {
        @Override
        public ORGDepartment createFromParcel(Parcel source) {
            return new ORGDepartment(source);
        }

        @Override
        public ORGDepartment[] newArray(int size) {
            return new ORGDepartment[size];
        }
    };

}
