/*
 * View, edit and delete permissions for one item of a child table, passed between Android
 * components as a Parcelable. The flags default to false and are parceled as single bytes, 1 for
 * true and 0 for false, in the order view, edit, delete. The Parcel constructor reads them in that
 * same order, so changing one side alone swaps permissions.
 */
package com.android.ayplatform.activity.workflow.core.models.metadata;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子表中子项的权限
 */

public class SlaveItemPermission  implements Parcelable{

    public boolean access_view;
    public boolean access_edit;
    public boolean access_delete;

    public boolean isAccess_view() {
        return access_view;
    }

    public void setAccess_view(boolean access_view) {
        this.access_view = access_view;
    }

    public boolean isAccess_edit() {
        return access_edit;
    }

    public void setAccess_edit(boolean access_edit) {
        this.access_edit = access_edit;
    }

    public boolean isAccess_delete() {
        return access_delete;
    }

    public void setAccess_delete(boolean access_delete) {
        this.access_delete = access_delete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.access_view ? (byte) 1 : (byte) 0);
        dest.writeByte(this.access_edit ? (byte) 1 : (byte) 0);
        dest.writeByte(this.access_delete ? (byte) 1 : (byte) 0);
    }

    public SlaveItemPermission() {
    }

    /**
     * Any nonzero byte reads as true; a default-constructed instance grants nothing until its
     * setters run.
     */
    protected SlaveItemPermission(Parcel in) {
        this.access_view = in.readByte() != 0;
        this.access_edit = in.readByte() != 0;
        this.access_delete = in.readByte() != 0;
    }

    public static final Creator<SlaveItemPermission> CREATOR = new Creator<SlaveItemPermission>() {
        @Override
        public SlaveItemPermission createFromParcel(Parcel source) {
            return new SlaveItemPermission(source);
        }

        @Override
        public SlaveItemPermission[] newArray(int size) {
            return new SlaveItemPermission[size];
        }
    };
}
