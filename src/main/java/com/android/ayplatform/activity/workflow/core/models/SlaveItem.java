/*
 * One row of a slave table, with its id, the owning slave's id, name and key column, the row's
 * fields, a permission object and attached flow data. Annotations set the JSON keys for id, fields
 * and permission. The parcel stores four strings, then the typed field list, then the two nested
 * parcelables, read back in the same order.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.ayplatform.activity.workflow.core.models.metadata.SlaveItemPermission;
import com.android.ayplatform.activity.workflow.models.FlowData;

import java.util.List;

public class SlaveItem implements Parcelable {
    @JSONField(name = "slave_item_id")
    public String id;
    public String slaveId;
    public String slaveName;
    public String slaveKeyColumn;
    @JSONField(name = "slave_item_fields")
    public List<Field> fields;
    /**
     * Bound to the JSON key "slave_item_premission" exactly as written.
     */
    @JSONField(name = "slave_item_premission")
    public SlaveItemPermission slaveItemPermission;
    public FlowData flowData;

    public SlaveItem() {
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
        dest.writeTypedList(this.fields);
        // Nested objects go through writeParcelable, so a null one round-trips as null.
        dest.writeParcelable(this.slaveItemPermission, flags);
        dest.writeParcelable(this.flowData, flags);
    }

    protected SlaveItem(Parcel in) {
        this.id = in.readString();
        this.slaveId = in.readString();
        this.slaveName = in.readString();
        this.slaveKeyColumn = in.readString();
        this.fields = in.createTypedArrayList(Field.CREATOR);
        // Each nested read uses its own class's loader so the matching creator can be found.
        this.slaveItemPermission = in.readParcelable(SlaveItemPermission.class.getClassLoader());
        this.flowData = in.readParcelable(FlowData.class.getClassLoader());
    }

    public static final Parcelable.Creator<SlaveItem> CREATOR = new Parcelable.Creator<SlaveItem>() {
        @Override
        public SlaveItem createFromParcel(Parcel source) {
            return new SlaveItem(source);
        }

        @Override
        public SlaveItem[] newArray(int size) {
            return new SlaveItem[size];
        }
    };
}
