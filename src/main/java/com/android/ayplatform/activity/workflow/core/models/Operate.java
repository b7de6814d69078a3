/*
 * An operation on a node, with id, title, icon, type, button type and access entries, carried as a
 * Parcelable. The five strings are written first and the access list last, and the Parcel
 * constructor reads them in that order.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Operate implements Parcelable {
    /**
     * Named values declared beside type; nothing in this class compares against them.
     */
    public static final String TYPE_LINK = "link";
    public static final String TYPE_DEFAULT = "default";
    public String id;
    public String title;
    /**
     * Empty for the no-arg constructor; the Parcel constructor overwrites it with whatever was
     * written.
     */
    public String icon = "";
    public String type;
    public String btn_type;
    public List<OperateAccess> access;

    public Operate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.type);
        dest.writeString(this.btn_type);
        dest.writeTypedList(this.access);
    }

    protected Operate(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        this.type = in.readString();
        this.btn_type = in.readString();
        // A null access list written above comes back as null.
        this.access = in.createTypedArrayList(OperateAccess.CREATOR);

    }

    public static final Parcelable.Creator<Operate> CREATOR = new Parcelable.Creator<Operate>() {
        @Override
        public Operate createFromParcel(Parcel source) {
            return new Operate(source);
        }

        @Override
        public Operate[] newArray(int size) {
            return new Operate[size];
        }
    };
}
