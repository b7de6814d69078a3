/*
 * Holds a role name and a top department id, mapped from JSON by fastjson and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the
 * string-then-int order in step, and CREATOR rebuilds instances from that stream.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ORGRole implements Parcelable {

    @JSONField(name = "roleName")
    private String roleName;

    @JSONField(name = "topDepartmentId")
    private int topDepartmentId;

    public ORGRole() {
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getTopDepartmentId() {
        return topDepartmentId;
    }

    public void setTopDepartmentId(int topDepartmentId) {
        this.topDepartmentId = topDepartmentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a string and then an int; the Parcel constructor reads them back in exactly
        // this order.
        dest.writeString(this.roleName);
        dest.writeInt(this.topDepartmentId);
    }

    protected ORGRole(Parcel in) {
        this.roleName = in.readString();
        this.topDepartmentId = in.readInt();
    }

    public static final Parcelable.Creator<ORGRole> CREATOR = new Parcelable.Creator<ORGRole>() {
        @Override
        public ORGRole createFromParcel(Parcel source) {
            return new ORGRole(source);
        }

        @Override
        public ORGRole[] newArray(int size) {
            return new ORGRole[size];
        }
    };
}
