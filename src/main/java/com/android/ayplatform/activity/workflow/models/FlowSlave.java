/*
 * Describes one sub-table, with its slave id, master id, name, key column and item fields. It is
 * filled from JSON by fastjson, whose JSONField annotations map the snake_case keys onto these
 * camelCase fields, and passed between Android components as a Parcelable. writeToParcel writes
 * the four strings and then the field list, and the Parcel constructor reads them back in that
 * same order.
 */
package com.android.ayplatform.activity.workflow.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.ayplatform.activity.workflow.core.models.Field;

import java.util.List;

public class FlowSlave implements Parcelable {
    @JSONField(name = "slave_id")
    public String slaveId;
    @JSONField(name = "master_id")
    public String masterId;
    @JSONField(name = "slave_name")
    public String slaveName;
    @JSONField(name = "slave_key_column")
    public String slaveKeyColumn;
    @JSONField(name = "slave_item_fields")
    public List<Field> list;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slaveId);
        dest.writeString(this.masterId);
        dest.writeString(this.slaveName);
        dest.writeString(this.slaveKeyColumn);
        // Field must be Parcelable with a CREATOR; a null list is read back as null by
        // createTypedArrayList.
        dest.writeTypedList(this.list);
    }

    public FlowSlave() {
    }

    protected FlowSlave(Parcel in) {
        this.slaveId = in.readString();
        this.masterId = in.readString();
        this.slaveName = in.readString();
        this.slaveKeyColumn = in.readString();
        this.list = in.createTypedArrayList(Field.CREATOR);
    }

    public static final Creator<FlowSlave> CREATOR = new Creator<FlowSlave>() {
        @Override
        public FlowSlave createFromParcel(Parcel source) {
            return new FlowSlave(source);
        }

        @Override
        public FlowSlave[] newArray(int size) {
            return new FlowSlave[size];
        }
    };
}
