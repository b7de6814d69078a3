/*
 * Generic counterpart of Value whose content slot holds an object of type T instead of a string,
 * with the same ownership, change-tracking and access fields. It parcels the same way, except that
 * the content goes through writeValue and readValue. T must therefore be a type Parcel can write,
 * such as a String, a number, a Parcelable or a collection of those, or writeValue throws at
 * runtime. The write and read order must match exactly.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ValueEx<T> implements Parcelable{
    public String id = "";
    public String owner="";
    public String modifier="";
    public String last_modified="";
    public String modified_method="";
    /**
     * Starts as null, unlike the string fields, which start empty.
     */
    public T value=null;
    public boolean access_changeable;
    public boolean access_readable;
    public boolean access_deleteable;
    public String access_button="";

    public ValueEx() {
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.owner);
        dest.writeString(this.modifier);
        dest.writeString(this.last_modified);
        dest.writeString(this.modified_method);
        // writeValue stores a type tag before the data, which lets readValue rebuild the object
        // without knowing T.
        dest.writeValue(this.value);
        dest.writeByte(this.access_changeable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.access_readable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.access_deleteable ? (byte) 1 : (byte) 0);
        dest.writeString(this.access_button);
    }

    protected ValueEx(Parcel in) {
        this.id = in.readString();
        this.owner = in.readString();
        this.modifier = in.readString();
        this.last_modified = in.readString();
        this.modified_method = in.readString();
        // ValueEx's class loader resolves any Parcelable classes inside the value. The cast to T
        // is unchecked, so a type mismatch only fails later, where the value is used as T.
        this.value = (T) in.readValue(ValueEx.class.getClassLoader());
        this.access_changeable = in.readByte() != 0;
        this.access_readable = in.readByte() != 0;
        this.access_deleteable = in.readByte() != 0;
        this.access_button = in.readString();
    }

    /**
     * Declared with the raw ValueEx type because the parcel does not record T, so the type
     * argument of rebuilt instances is never checked.
     */
    public static final Creator<ValueEx> CREATOR = new Creator<ValueEx>() {
        @Override
        public ValueEx createFromParcel(Parcel source) {
            return new ValueEx(source);
        }

        @Override
        public ValueEx[] newArray(int size) {
            return new ValueEx[size];
        }
    };
}
