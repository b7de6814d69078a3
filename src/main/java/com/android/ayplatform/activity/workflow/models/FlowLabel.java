/*
 * Carries a list label between components as a Parcelable: id, name, type, a condition string and
 * a list of Operate buttons. writeToParcel and the Parcel constructor move the five fields in one
 * fixed order.
 */
package com.android.ayplatform.activity.workflow.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.ayplatform.activity.workflow.core.models.Operate;

import java.util.List;

/**
 * A label (filter) of a flow app's list: id, name, type (the filter group), its condition (JSON) and the batch
 * buttons it offers.
 */
public class FlowLabel implements Parcelable {
    public String id;
    public String name;
    public String type;
    public String condition;
    public List<Operate> button;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public FlowLabel() {
    }

    /**
     * Reads in the order writeToParcel writes (id, name, type, condition, button); changing one
     * side alone shifts every later value.
     */
    protected FlowLabel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        condition = in.readString();
        // createTypedArrayList builds a fresh list through Operate.CREATOR; a null list written by
        // writeTypedList comes back null.
        button = in.createTypedArrayList(Operate.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(condition);
        dest.writeTypedList(button);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FlowLabel> CREATOR = new Creator<FlowLabel>() {
        @Override
        public FlowLabel createFromParcel(Parcel in) {
            return new FlowLabel(in);
        }

        @Override
        public FlowLabel[] newArray(int size) {
            return new FlowLabel[size];
        }
    };
}
