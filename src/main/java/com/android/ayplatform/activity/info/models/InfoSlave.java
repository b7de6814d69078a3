/*
 * Related data entry filled from JSON, where each public field takes its value from the snake_case
 * key named in its JSONField annotation, and that can also pass through a Parcel.
 */
package com.android.ayplatform.activity.info.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.ayplatform.activity.workflow.core.models.Field;

import java.util.List;

/**
 * Describe: 关联数据查看项
 */

public class InfoSlave implements Parcelable {
    @JSONField(name = "slave_id")
    public String slaveId;
    @JSONField(name = "slave_name")
    public String slaveName;
    @JSONField(name = "slave_key_column")
    public String slaveKeyColumn;
    /**
     * The JSON key slave_item_fields maps to list, holding Field objects, while the key fields
     * maps to plain strings.
     */
    @JSONField(name = "slave_item_fields")
    public List<Field> list;
    @JSONField(name = "fields")
    public List<String> fields;

    public InfoSlave() { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings first, then the Field list, then the string list; the Parcel constructor must
        // read in exactly this order.
        dest.writeString(this.slaveId);
        dest.writeString(this.slaveName);
        dest.writeString(this.slaveKeyColumn);
        dest.writeTypedList(this.list);
        dest.writeStringList(this.fields);
    }

    protected InfoSlave(Parcel in) {
        this.slaveId = in.readString();
        this.slaveName = in.readString();
        this.slaveKeyColumn = in.readString();
        // Field.CREATOR rebuilds each entry, and a null list comes back null.
        this.list = in.createTypedArrayList(Field.CREATOR);
        this.fields = in.createStringArrayList();
    }

    public static final Parcelable.Creator<InfoSlave> CREATOR = new Parcelable.Creator<InfoSlave>() {
        @Override
        public InfoSlave createFromParcel(Parcel source) {
            return new InfoSlave(source);
        }

        @Override
        public InfoSlave[] newArray(int size) {
            return new InfoSlave[size];
        }
    };
}
