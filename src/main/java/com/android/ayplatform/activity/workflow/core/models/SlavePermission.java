/*
 * View and add permissions for one slave table, keyed by slave id, with getters, setters and a
 * Parcelable form. The id is written to JSON as "slave_id". The parcel stores the id and then the
 * two flags as bytes, read back in that order.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SlavePermission implements Parcelable {
    /**
     * The annotation fixes the JSON key as "slave_id" whatever the getter name would suggest.
     */
    @JSONField(name = "slave_id")
    public String slaveId;
    public boolean access_view;
    public boolean access_add;

    public String getSlaveId() {
        return slaveId;
    }

    public void setSlaveId(String slaveId) {
        this.slaveId = slaveId;
    }

    public boolean isAccess_view() {
        return access_view;
    }

    public void setAccess_view(boolean access_view) {
        this.access_view = access_view;
    }

    public boolean isAccess_add() {
        return access_add;
    }

    public void setAccess_add(boolean access_add) {
        this.access_add = access_add;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, access_view, access_add; the Parcel constructor reads exactly this
        // sequence.
        dest.writeString(this.slaveId);
        dest.writeByte(this.access_view ? (byte) 1 : (byte) 0);
        dest.writeByte(this.access_add ? (byte) 1 : (byte) 0);
    }

    public SlavePermission() {
    }

    protected SlavePermission(Parcel in) {
        this.slaveId = in.readString();
        this.access_view = in.readByte() != 0;
        // Any non-zero byte reads back as true.
        this.access_add = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SlavePermission> CREATOR = new Parcelable.Creator<SlavePermission>() {
        @Override
        public SlavePermission createFromParcel(Parcel source) {
            return new SlavePermission(source);
        }

        @Override
        public SlavePermission[] newArray(int size) {
            return new SlavePermission[size];
        }
    };
}
