/*
 * Holds one role entry (a role name and a top department id), filled from JSON through the
 * @JSONField key names and passed between Android components as a Parcelable; ORGUser rebuilds
 * lists of it through CREATOR.
 */
package com.android.ayplatform.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ORGRole implements Parcelable {
    /**
     * A public no-argument constructor lets JSON parsing create an instance before it sets the
     * fields.
     */
    public ORGRole() {
    }

    @JSONField(name = "roleName")
    private String roleName;
    @JSONField(name = "topDepartmentId")
    private int topDepartmentId;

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
        // The field order here must match the Parcel constructor, which reads the string first and
        // then the int; a null roleName is written and read back as null.
        dest.writeString(this.roleName);
        dest.writeInt(this.topDepartmentId);
    }

    protected ORGRole(Parcel in) {
        this.roleName = in.readString();
        this.topDepartmentId = in.readInt();
    }

    public static final Creator<ORGRole> CREATOR = new Creator<ORGRole>() {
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
