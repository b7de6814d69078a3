/*
 * Describes one slave table linked to a node: its id, name and key column, its item rows,
 * visibility and add rights, child app settings, colour, and the fields to show. fastjson maps
 * several fields from snake_case keys such as slave_id, list, access_view and access_add. The
 * Parcelable pair copies every field in the fixed order recorded on the read constructor.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.altano.coreflow.entity.SlaveShowField;

import java.util.ArrayList;
import java.util.List;

public class Slave implements Parcelable {
    public boolean display;
    public boolean required;
    @JSONField(name = "slave_id")
    public String slaveId;
    @JSONField(name = "slave_name")
    public String slaveName;

    public List<String> showFields;
    @JSONField(name = "slave_key_column")
    public String slave_key;
    @JSONField(name = "list")
    public List<SlaveItem> slaveItems;
    @JSONField(name = "access_view")
    public boolean needDisplay;
    @JSONField(name = "access_add")
    public boolean isAdd;
    /**
     * These child and colour strings default to empty, so a Slave built in code holds no null here
     * unless JSON or a parcel supplies one.
     */
    public String childAppId="";
    public String childType="";
    public String childIcon = "";
    public String slaveType;
    public String color="";
    /**
     * Both lists start empty. showFieldList has to, because the parcel constructor fills it in
     * place.
     */
    public ArrayList<String> wf_tables=new ArrayList<>();
    public List<SlaveShowField> showFieldList = new ArrayList<>();
    public Slave() {
    }

    /**
     * Read order: display, required, slaveId, slaveName, slave_key, slaveItems, needDisplay,
     * isAdd, childAppId, childType, color, showFieldList, showFields, childIcon, wf_tables. It
     * must mirror writeToParcel.
     */
    protected Slave(Parcel in) {
        display = in.readByte() != 0;
        required = in.readByte() != 0;
        slaveId = in.readString();
        slaveName = in.readString();
        slave_key = in.readString();
        slaveItems = in.createTypedArrayList(SlaveItem.CREATOR);
        needDisplay = in.readByte() != 0;
        isAdd = in.readByte() != 0;
        childAppId = in.readString();
        childType = in.readString();
        color = in.readString();
        // readTypedList fills the list made by the field initializer, which runs before this
        // constructor body. The other lists are created new from the parcel.
        in.readTypedList(showFieldList, SlaveShowField.CREATOR);
        showFields = in.createStringArrayList();
        childIcon = in.readString();
        wf_tables = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true, and is read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (display ? 1 : 0));
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeString(slaveId);
        dest.writeString(slaveName);
        dest.writeString(slave_key);
        dest.writeTypedList(slaveItems);
        dest.writeByte((byte) (needDisplay ? 1 : 0));
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeString(childAppId);
        dest.writeString(childType);
        dest.writeString(color);
        dest.writeTypedList(showFieldList);
        dest.writeStringList(showFields);
        dest.writeString(childIcon);
        dest.writeStringList(wf_tables);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Slave> CREATOR = new Creator<Slave>() {
        @Override
        public Slave createFromParcel(Parcel in) {
            return new Slave(in);
        }

        @Override
        public Slave[] newArray(int size) {
            return new Slave[size];
        }
    };
}
