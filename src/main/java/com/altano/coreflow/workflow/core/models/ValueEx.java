/*
 * Wraps one value of any type together with who owns it, who last changed it and how, and whether
 * it may be changed, read or deleted. fastjson can fill it through the public fields or the getter
 * and setter pairs. For parcels the value goes through writeValue and readValue, so T must be a
 * type those methods support, and it is cast back to T unchecked.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A value wrapper with ownership and access metadata. String fields default to "" when JSON leaves
 * them out. The Parcel holds five strings, the value, then three access flags as bytes, then
 * access_button.
 */
public class ValueEx<T> implements Parcelable {
    public String id = "";
    public String owner = "";
    public String modifier = "";
    public boolean access_changeable;
    public boolean access_readable;
    public boolean access_deleteable;
    public String last_modified = "";
    public String modified_method = "";
    /**
     * Starts null. A JSON payload without a value leaves it null, and writeValue and readValue
     * carry null through a parcel.
     */
    public T value = null;
    public String access_button = "";

    public ValueEx() {

    }

    protected ValueEx(Parcel in) {
        this.id = in.readString();
        this.owner = in.readString();
        this.modifier = in.readString();
        this.last_modified = in.readString();
        this.modified_method = in.readString();
        // readValue rebuilds the value from the type tag that writeValue wrote, using ValueEx's
        // class loader for any Parcelable or Serializable inside. The cast to T is erased at
        // runtime, so a mismatched type fails only where the value is used.
        this.value = (T) in.readValue(ValueEx.class.getClassLoader());
        // The three flags are read as changeable, readable, deleteable, matching the writer, and
        // any nonzero byte means true.
        this.access_changeable = in.readByte() != 0;
        this.access_readable = in.readByte() != 0;
        this.access_deleteable = in.readByte() != 0;
        this.access_button = in.readString();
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

    public boolean isAccess_changeable() {
        return access_changeable;
    }

    public void setAccess_changeable(boolean access_changeable) {
        this.access_changeable = access_changeable;
    }

    public boolean isAccess_readable() {
        return access_readable;
    }

    public void setAccess_readable(boolean access_readable) {
        this.access_readable = access_readable;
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.owner);
        dest.writeString(this.modifier);
        dest.writeString(this.last_modified);
        dest.writeString(this.modified_method);
        dest.writeValue(this.value);
        dest.writeByte((byte) (this.access_changeable ? 1 : 0));
        dest.writeByte((byte) (this.access_readable ? 1 : 0));
        dest.writeByte((byte) (this.access_deleteable ? 1 : 0));
        dest.writeString(this.access_button);
    }

    /**
     * Declared with the raw ValueEx type, so objects rebuilt from a parcel carry no type argument
     * and callers reach T only by casting.
     */
    public static final Creator<ValueEx> CREATOR = new Creator<ValueEx>() {
        @Override
        public ValueEx createFromParcel(Parcel in) {
            return new ValueEx(in);
        }

        @Override
        public ValueEx[] newArray(int size) {
            return new ValueEx[size];
        }
    };
}
