package com.android.ayplatform.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A department and its chat group.
 */
public class DptGroup implements Parcelable {
    private String departmentId;
    private String departmentName;
    private Group group;

    public DptGroup() {
    }

    protected DptGroup(Parcel in) {
        departmentId = in.readString();
        departmentName = in.readString();
        group = in.readParcelable(Group.class.getClassLoader());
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

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departmentId);
        dest.writeString(departmentName);
        dest.writeParcelable(group, flags);
    }

    public static class Group implements Parcelable {
        private String groupId;
        private String groupName;

        public Group() {
        }

        protected Group(Parcel in) {
            groupId = in.readString();
            groupName = in.readString();
        }

        public static final Creator<Group> CREATOR = new Creator<Group>() {
            @Override
            public Group createFromParcel(Parcel in) {
                return new Group(in);
            }

            @Override
            public Group[] newArray(int size) {
                return new Group[size];
            }
        };

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(groupId);
            dest.writeString(groupName);
        }
    }
}
