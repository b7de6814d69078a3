/*
 * Describes one action offered on a workflow node: its position, id, title, icon, type, optional
 * app-button detail and access entries. The type is a free string, and four named constants cover
 * the known kinds. The parcel holds the index, four strings, the detail and then the access list,
 * and the read constructor mirrors that order.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.altano.coreflow.info.model.appbutton.InfoAppButtonBean;

import java.util.List;

public class Operate implements Parcelable {
    //appbutton
    public static final String TYPE_APP = "app";
    public static final String TYPE_LINK = "link";
    public static final String TYPE_BATCH="batch";
    public static final String TYPE_DEFAULT="default";


    public int index;
    public String id;
    public String title;
    /**
     * Defaults to an empty string, so an Operate built by either public constructor has a non-null
     * icon until JSON or a parcel sets it.
     */
    public String icon = "";
    public String type;
    public InfoAppButtonBean detail;
    public List<OperateAccess> access;

    public Operate() {
    }

    /**
     * Sets only type and title; index stays 0 and id, detail and access stay null.
     */
    public Operate(String type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.type);
        dest.writeParcelable(this.detail, flags);
        dest.writeTypedList(this.access);
    }

    protected Operate(Parcel in) {
        this.index = in.readInt();
        this.id = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        this.type = in.readString();
        this.detail = in.readParcelable(InfoAppButtonBean.class.getClassLoader());
        this.access = in.createTypedArrayList(OperateAccess.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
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
