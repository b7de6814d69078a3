/*
 * Holds one slave row like SlaveItem, but with FieldEx entries and no permission, flow or
 * associate data. The JSON keys slave_item_id and slave_item_fields map to id and fields. The
 * parcel stores the four strings and then the field list, and they are read back in the same
 * order.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SlaveItemEx implements Parcelable {
    @JSONField(name = "slave_item_id")
    public String id;
    public String slaveId;
    public String slaveName;
    public String slaveKeyColumn;
    @JSONField(name = "slave_item_fields")
    public List<FieldEx> fields;

    public SlaveItemEx() {
    }

    protected SlaveItemEx(Parcel in) {
        id = in.readString();
        slaveId = in.readString();
        slaveName = in.readString();
        slaveKeyColumn = in.readString();
        // Returns null when the writer passed a null list, so callers cannot count on fields being
        // non-null.
        fields = in.createTypedArrayList(FieldEx.CREATOR);
    }

    public static final Creator<SlaveItemEx> CREATOR = new Creator<SlaveItemEx>() {
        @Override
        public SlaveItemEx createFromParcel(Parcel in) {
            return new SlaveItemEx(in);
        }

        @Override
        public SlaveItemEx[] newArray(int size) {
            return new SlaveItemEx[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(slaveId);
        dest.writeString(slaveName);
        dest.writeString(slaveKeyColumn);
        dest.writeTypedList(fields);
    }
}
