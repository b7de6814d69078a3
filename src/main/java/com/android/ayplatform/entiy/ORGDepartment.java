/*
 * Holds one department of an organisation tree: its id, name, parent id and level. The fields map
 * to JSON keys through fastjson's JSONField annotations, and the object passes between Android
 * components as a Parcelable.
 */
package com.android.ayplatform.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ORGDepartment implements Parcelable {
    /**
     * Each JSONField name equals its field name, which pins the JSON key even if the Java field is
     * renamed.
     */
    @JSONField(name = "departmentName")
    private String departmentName;
    @JSONField(name = "departmentParentId")
    private int departmentParentId;
    @JSONField(name = "departmentLevel")
    private int departmentLevel;
    @JSONField(name = "departmentId")
    private int departmentId;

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

    /**
     * Writes id, name, parent id and level in that order. The Parcel constructor must read the
     * same sequence, because a Parcel holds values by position and not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.departmentId);
        dest.writeString(this.departmentName);
        dest.writeInt(this.departmentParentId);
        dest.writeInt(this.departmentLevel);
    }

    public ORGDepartment() {
    }

    protected ORGDepartment(Parcel in) {
        this.departmentId = in.readInt();
        this.departmentName = in.readString();
        this.departmentParentId = in.readInt();
        this.departmentLevel = in.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild an object from a Parcel. newArray only makes
     * an empty array of the requested size.
     */
    public static final Creator<ORGDepartment> CREATOR = new Creator<ORGDepartment>() {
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
