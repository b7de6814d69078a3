/*
 * Label record that can pass through an Android Parcel: it writes ten strings, two Operate lists
 * and the watching flag, and its protected constructor reads them back in the same order. CREATOR
 * rebuilds single instances and arrays for the framework.
 */
package com.android.ayplatform.activity.info.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.ayplatform.activity.workflow.core.models.Operate;

import java.util.List;

/**
 * Describe: 标签数据
 */

public class InfoLabel implements Parcelable {
    public String id;
    public String name;
    public String app_id;
    public String module;
    public String user_id;
    public String type;
    public String version;
    public String condition;
    public String watch;
    public String access;
    public List<Operate> operate;
    public List<Operate> button;
    public boolean is_watching;//是否被订阅

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the read order in the Parcel constructor; moving or adding a
        // field on only one side shifts every later read.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.app_id);
        dest.writeString(this.module);
        dest.writeString(this.user_id);
        dest.writeString(this.type);
        dest.writeString(this.version);
        dest.writeString(this.condition);
        dest.writeString(this.watch);
        dest.writeString(this.access);
        // A null list is written as a marker and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.operate);
        dest.writeTypedList(this.button);
        // The boolean goes out as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(this.is_watching ? (byte) 1 : (byte) 0);
    }

    public InfoLabel() {
    }

    protected InfoLabel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.app_id = in.readString();
        this.module = in.readString();
        this.user_id = in.readString();
        this.type = in.readString();
        this.version = in.readString();
        this.condition = in.readString();
        this.watch = in.readString();
        this.access = in.readString();
        this.operate = in.createTypedArrayList(Operate.CREATOR);
        this.button = in.createTypedArrayList(Operate.CREATOR);
        this.is_watching = in.readByte() != 0;
    }

    public static final Parcelable.Creator<InfoLabel> CREATOR = new Parcelable.Creator<InfoLabel>() {
        @Override
        public InfoLabel createFromParcel(Parcel source) {
            return new InfoLabel(source);
        }

        @Override
        public InfoLabel[] newArray(int size) {
            return new InfoLabel[size];
        }
    };
}
