/*
 * Holds one field's value together with its ownership, last-change details and access flags, and
 * carries it between Android components as a Parcelable. All text fields start as empty strings
 * and the flags as false, so a new instance holds no null until a setter or a parcel read supplies
 * one. writeToParcel and the Parcel constructor must keep the same order: six strings, three flag
 * bytes, then access_button. CREATOR is what the platform uses to rebuild single instances and
 * arrays from a parcel.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字段值对象类
 * @see Field
 */

public class Value implements Parcelable {
    public String id = "";
    public String owner="";
    public String modifier="";
    public String last_modified="";
    public String modified_method="";
    public String value="";
    public boolean access_changeable;
    public boolean access_readable;
    public boolean access_deleteable;
    public String access_button="";

    public Value() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getModified_method() {
        return modified_method;
    }

    public void setModified_method(String modified_method) {
        this.modified_method = modified_method;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isAccess_changeable() {
        return access_changeable;
    }

    public void setAccess_changeable(boolean access_changeable) {
        this.access_changeable = access_changeable;
    }

    public boolean isAccess_readable() {
        return access_readable;
    }

    /**
     * Sets access_readable; only the parameter name differs from the other setters.
     */
    public void setAccess_readable(boolean Readable) {
        access_readable = Readable;
    }

    public boolean isAccess_deleteable() {
        return access_deleteable;
    }

    public void setAccess_deleteable(boolean access_deleteable) {
        this.access_deleteable = access_deleteable;
    }

    public String getAccess_button() {
        return access_button;
    }

    public void setAccess_button(String access_button) {
        this.access_button = access_button;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.owner);
        dest.writeString(this.modifier);
        dest.writeString(this.last_modified);
        dest.writeString(this.modified_method);
        dest.writeString(this.value);
        // Each boolean becomes one byte, 1 for true and 0 for false, because the constructor reads
        // it back with readByte and treats any nonzero byte as true.
        dest.writeByte(this.access_changeable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.access_readable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.access_deleteable ? (byte) 1 : (byte) 0);
        dest.writeString(this.access_button);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, so adding or reordering a field
     * on one side alone shifts every later read. A null string that was written comes back as null
     * here and replaces the empty-string default.
     */
    protected Value(Parcel in) {
        this.id = in.readString();
        this.owner = in.readString();
        this.modifier = in.readString();
        this.last_modified = in.readString();
        this.modified_method = in.readString();
        this.value = in.readString();
        this.access_changeable = in.readByte() != 0;
        this.access_readable = in.readByte() != 0;
        this.access_deleteable = in.readByte() != 0;
        this.access_button = in.readString();
    }

    public static final Creator<Value> CREATOR = new Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel source) {
            return new Value(source);
        }

        @Override
        public Value[] newArray(int size) {
            // Returns an array of nulls of the requested length, which the platform fills when it
            // unparcels typed arrays.
            return new Value[size];
        }
    };
}
