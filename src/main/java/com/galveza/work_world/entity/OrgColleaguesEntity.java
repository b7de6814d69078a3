/*
 * A Parcelable bean for one entry of the organisation tree, with no logic beyond getters, setters
 * and the Parcel round trip. writeToParcel and the Parcel constructor handle the nine fields in
 * one fixed order.
 */
package com.galveza.work_world.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构中的一个成员(人员、部门或角色): name 为名称(多级时为各级名称, 最后一个是本身),
 * selectState 1 为已选中; count/limit 为所在列表的总数与每页数量; allParents 为各级上级的 id.
 */
public class OrgColleaguesEntity implements Parcelable {
    private String id;
    /**
     * Read the entry's own name with name.get(name.size() - 1); a null or empty list has no name.
     */
    private List<String> name;
    private String parentId;
    private String type;
    private int selectState;
    private String mainJobName;
    private int count;
    private int limit;
    /**
     * Starts as an empty list and has no setter, so callers add ids through the list that
     * getAllParents returns.
     */
    private List<String> allParents = new ArrayList<>();

    public OrgColleaguesEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getName() {
        return name;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public String getMainJobName() {
        return mainJobName;
    }

    public void setMainJobName(String mainJobName) {
        this.mainJobName = mainJobName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are also written to the
     * Parcel.
     */
    public List<String> getAllParents() {
        return allParents;
    }

    @Override
    public int describeContents() {
        // 0: nothing in the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // A null list is written as null and comes back null from createStringArrayList; an empty
        // list comes back empty.
        dest.writeStringList(this.name);
        dest.writeString(this.parentId);
        dest.writeString(this.type);
        dest.writeInt(this.selectState);
        dest.writeString(this.mainJobName);
        dest.writeInt(this.count);
        dest.writeInt(this.limit);
        dest.writeStringList(this.allParents);
    }

    /**
     * Must read in the order writeToParcel writes; any mismatch shifts every later field.
     */
    protected OrgColleaguesEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.createStringArrayList();
        this.parentId = in.readString();
        this.type = in.readString();
        this.selectState = in.readInt();
        this.mainJobName = in.readString();
        this.count = in.readInt();
        this.limit = in.readInt();
        // Replaces the empty list made at field initialisation with the list read from the Parcel.
        this.allParents = in.createStringArrayList();
    }

    public static final Creator<OrgColleaguesEntity> CREATOR = new Creator<OrgColleaguesEntity>() {
        @Override
        public OrgColleaguesEntity createFromParcel(Parcel source) {
            return new OrgColleaguesEntity(source);
        }

        @Override
        public OrgColleaguesEntity[] newArray(int size) {
            return new OrgColleaguesEntity[size];
        }
    };
}
