/*
 * Represents one row of a slave table: its id, owning slave id and name, key column, field list,
 * per-row permission object, flow data and associate-choice data. fastjson maps id, fields and
 * slaveItemPermission from the keys slave_item_id, slave_item_fields and slave_item_premission.
 * The parcel holds four strings, the field list, the permission and the flow data, in that order.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.altano.coreflow.info.model.InfoAssociateChooseData;
import com.altano.coreflow.workflow.core.models.metadata.SlaveItemPermission;
import com.altano.coreflow.workflow.models.FlowData;

import java.util.List;

public class SlaveItem implements Parcelable {
    public FlowData flowData;
    @JSONField(name = "slave_item_id")
    public String id;
    public String slaveId;
    public String slaveName;
    public String slaveKeyColumn;
    @JSONField(name = "slave_item_fields")
    public List<Field> fields;
    @JSONField(name = "slave_item_premission")
    public SlaveItemPermission slaveItemPermission;
    public InfoAssociateChooseData associateChooseData;

    public SlaveItem() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.slaveId);
        dest.writeString(this.slaveName);
        dest.writeString(this.slaveKeyColumn);
        dest.writeTypedList(this.fields);
        dest.writeParcelable(this.slaveItemPermission, flags);
        // flowData is written last even though it is declared first. The read constructor also
        // takes it last, so these two positions must move together.
        dest.writeParcelable(this.flowData, flags);
    }

    protected SlaveItem(Parcel in) {
        this.id = in.readString();
        this.slaveId = in.readString();
        this.slaveName = in.readString();
        this.slaveKeyColumn = in.readString();
        this.fields = in.createTypedArrayList(Field.CREATOR);
        // Each nested object is restored with its own class's loader, and a null written by
        // writeParcelable comes back as null.
        this.slaveItemPermission = in.readParcelable(SlaveItemPermission.class.getClassLoader());
        this.flowData = in.readParcelable(FlowData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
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
