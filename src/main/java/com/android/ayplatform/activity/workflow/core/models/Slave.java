/*
 * A slave table attached to a node: its id, name, key column, shown fields, rows, view and add
 * flags, and child-table details. fastjson maps several fields to snake_case keys and skips
 * display and required, yet the parcel still carries both. The parcel order does not follow
 * declaration order: childAppId comes before childType, and showFields before childIcon. The
 * Parcel constructor mirrors that exact order.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class Slave implements Parcelable {
    /**
     * Kept out of JSON, and distinct from needDisplay, which is bound to "access_view".
     */
    @JSONField(serialize = false)
    public boolean display;//是否显示

    @JSONField(serialize = false)
    public boolean required;//是否必填

    @JSONField(name = "slave_id")
    public String slaveId;

    @JSONField(name = "slave_name")
    public String slaveName;

    @JSONField(name = "slave_key_column")
    public String slave_key;//关联从表字段名

    public List<String> showFields;//显示字段

    /**
     * Rows arrive under the JSON key "list".
     */
    @JSONField(name = "list")
    public List<SlaveItem> slaveItems;

    @JSONField(name = "access_view")
    public boolean needDisplay;//是否显示

    @JSONField(name = "access_add")
    public boolean isAdd;//是否可增加

    public String childType = "";//子表类型
    public String childAppId = "";//子表应用id
    public String childIcon = "";//子表icon
    /**
     * Empty for the no-arg constructor; after unparceling it holds what createStringArrayList
     * returns, null if null was written.
     */
    public ArrayList<String> wf_tables = new ArrayList<>();//对应的表字段

    public Slave() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.display ? (byte) 1 : (byte) 0);
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeString(this.slaveId);
        dest.writeString(this.slaveName);
        dest.writeString(this.slave_key);
        dest.writeTypedList(this.slaveItems);
        dest.writeByte(this.needDisplay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
        // childAppId goes before childType despite declaration order, and the reader follows this.
        dest.writeString(this.childAppId);
        dest.writeString(this.childType);
        // String lists are written with writeStringList and read with createStringArrayList.
        dest.writeStringList(this.showFields);
        dest.writeString(this.childIcon);
        dest.writeStringList(this.wf_tables);
    }

    protected Slave(Parcel in) {
        this.display = in.readByte() != 0;
        this.required = in.readByte() != 0;
        this.slaveId = in.readString();
        this.slaveName = in.readString();
        this.slave_key = in.readString();
        this.slaveItems = in.createTypedArrayList(SlaveItem.CREATOR);
        this.needDisplay = in.readByte() != 0;
        this.isAdd = in.readByte() != 0;
        this.childAppId = in.readString();
        this.childType = in.readString();
        this.showFields = in.createStringArrayList();
        this.childIcon = in.readString();
        this.wf_tables = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Slave> CREATOR = new Parcelable.Creator<Slave>() {
        @Override
        public Slave createFromParcel(Parcel source) {
            return new Slave(source);
        }

        @Override
        public Slave[] newArray(int size) {
            return new Slave[size];
        }
    };
}
