package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.ayplatform.activity.workflow.core.models.Field;

import java.util.List;

public class InfoSlave implements Parcelable {
    @JSONField(name = "slave_id")
    public String slaveId;
    @JSONField(name = "slave_name")
    public String slaveName;
    @JSONField(name = "slave_key_column")
    public String slaveKeyColumn;
    /**
     * The slave_item_fields key fills the Field object list, while the separate fields key holds
     * plain strings.
     */
    @JSONField(name = "slave_item_fields")
    public List<Field> list;
    @JSONField(name = "fields")
    public List<String> fields;

    public InfoSlave() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slaveId);
        dest.writeString(this.slaveName);
        dest.writeString(this.slaveKeyColumn);
        // A null Field list is written as a marker and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.list);
        dest.writeStringList(this.fields);
    }

    protected InfoSlave(Parcel in) {
        this.slaveId = in.readString();
        this.slaveName = in.readString();
        this.slaveKeyColumn = in.readString();
        // Field.CREATOR rebuilds each element, so the order here must match writeToParcel exactly.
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
