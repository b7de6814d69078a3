/*
 * A slave-table row like SlaveItem, but with FieldEx fields and no permission or flow data.
 * Annotations set the JSON keys for id and fields. The parcel holds four strings and then the
 * typed FieldEx list, read back in that order.
 */
package com.android.ayplatform.activity.workflow.core.models;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.slaveId);
        dest.writeString(this.slaveName);
        dest.writeString(this.slaveKeyColumn);
        // A null field list comes back as null from createTypedArrayList.
        dest.writeTypedList(this.fields);
    }

    protected SlaveItemEx(Parcel in) {
        this.id = in.readString();
        this.slaveId = in.readString();
        this.slaveName = in.readString();
        this.slaveKeyColumn = in.readString();
        this.fields = in.createTypedArrayList(FieldEx.CREATOR);
    }

    public static final Parcelable.Creator<SlaveItemEx> CREATOR = new Parcelable.Creator<SlaveItemEx>() {
        @Override
        public SlaveItemEx createFromParcel(Parcel source) {
            return new SlaveItemEx(source);
        }

        @Override
        public SlaveItemEx[] newArray(int size) {
            return new SlaveItemEx[size];
        }
    };
}
