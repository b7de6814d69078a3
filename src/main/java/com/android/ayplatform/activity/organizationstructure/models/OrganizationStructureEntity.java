package com.android.ayplatform.activity.organizationstructure.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A department or role of the organization tree. id/parent/parent_id/type/name come from the server;
 * data (children) and parentData are the tree links OrgStructureUtil builds, allParents the ids of all parents; level, expand,
 * selectState (0 not selected, 1 selected, 2 and 3 the same taken from a parent) and the can* flags are the
 * picker's state. Only the server fields travel in a Parcel.
 */
public class OrganizationStructureEntity implements Parcelable {
    private Long id;
    private String name;
    private long parent;
    private String parent_id;
    private String type;
    private int order;
    private int level;
    private int selectState;
    private boolean expand;
    private boolean canExpand = true;
    private boolean canCheck = true;
    private boolean canJumpColleagues = true;
    private List<OrganizationStructureEntity> data = new ArrayList<>();
    private List<OrganizationStructureEntity> parentData = new ArrayList<>();
    private List<String> allParents = new ArrayList<>();
    private List blackList = new ArrayList();
    private List<String> blackNames = new ArrayList<>();

    public OrganizationStructureEntity() {
    }

    protected OrganizationStructureEntity(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        parent = in.readLong();
        parent_id = in.readString();
        type = in.readString();
        order = in.readInt();
        selectState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeLong(parent);
        dest.writeString(parent_id);
        dest.writeString(type);
        dest.writeInt(order);
        dest.writeInt(selectState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrganizationStructureEntity> CREATOR = new Creator<OrganizationStructureEntity>() {
        @Override
        public OrganizationStructureEntity createFromParcel(Parcel in) {
            return new OrganizationStructureEntity(in);
        }

        @Override
        public OrganizationStructureEntity[] newArray(int size) {
            return new OrganizationStructureEntity[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParent() {
        return parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSelectState() {
        return selectState;
    }

    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    public boolean isCanJumpColleagues() {
        return canJumpColleagues;
    }

    public void setCanJumpColleagues(boolean canJumpColleagues) {
        this.canJumpColleagues = canJumpColleagues;
    }

    public List<OrganizationStructureEntity> getData() {
        return data;
    }

    public List<OrganizationStructureEntity> getParentData() {
        return parentData;
    }

    public List<String> getAllParents() {
        return allParents;
    }

    public List getBlackList() {
        return blackList;
    }

    public List<String> getBlackNames() {
        return blackNames;
    }
}
