/*
 * Holds a department id and name plus its AyGroup, and carries them across a Parcel. Of the group,
 * only its id and name are written and restored.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.work_world.entity.AyGroup;

/**
 * A department and its chat group (the group every member of the department is in).
 */
public class DptGroup implements Parcelable {

    private String departmentId;
    private String departmentName;
    private AyGroup group;

    public DptGroup() {
    }

    protected DptGroup(Parcel in) {
        departmentId = in.readString();
        departmentName = in.readString();
        // A null group id marks "no group", and the name follows only when an id was written.
        String groupId = in.readString();
        if (groupId != null) {
            group = new AyGroup();
            group.setGroupId(groupId);
            group.setGroupName(in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departmentId);
        dest.writeString(departmentName);
        // A group whose id is null is also written as a lone null, so it reads back as no group at
        // all.
        dest.writeString(group == null ? null : group.getGroupId());
        // This must stay conditional to match the read side, which reads a name only after a
        // non-null id.
        if (group != null) dest.writeString(group.getGroupName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DptGroup> CREATOR = new Creator<DptGroup>() {
        @Override
        public DptGroup createFromParcel(Parcel in) {
            return new DptGroup(in);
        }

        @Override
        public DptGroup[] newArray(int size) {
            return new DptGroup[size];
        }
    };

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public AyGroup getGroup() {
        return group;
    }

    public void setGroup(AyGroup group) {
        this.group = group;
    }
}
