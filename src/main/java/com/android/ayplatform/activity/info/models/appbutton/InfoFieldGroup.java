/*
 * Pairs a source field with a target field under an id, and makes the pair Parcelable so that
 * lists of pairs can travel inside InfoAppButtonBean. The write and read methods must keep the
 * same order: id, sourceField, then targetField.
 */
package com.android.ayplatform.activity.info.models.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoFieldGroup implements Parcelable {

    private String id;
    private InfoField sourceField;
    private InfoField targetField;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public InfoField getSourceField() {
        return sourceField;
    }

    public void setSourceField(InfoField sourceField) {
        this.sourceField = sourceField;
    }

    public InfoField getTargetField() {
        return targetField;
    }

    public void setTargetField(InfoField targetField) {
        this.targetField = targetField;
    }

    public InfoFieldGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.sourceField, flags);
        dest.writeParcelable(this.targetField, flags);
    }

    protected InfoFieldGroup(Parcel in) {
        this.id = in.readString();
        // Both fields are resolved with InfoField's class loader. Either one comes back null if
        // null was written.
        this.sourceField = in.readParcelable(InfoField.class.getClassLoader());
        this.targetField = in.readParcelable(InfoField.class.getClassLoader());
    }

    /**
     * Android looks this field up by reflection when an InfoFieldGroup is read from a list, so its
     * name and modifiers must not change.
     */
    public static final Creator<InfoFieldGroup> CREATOR = new Creator<InfoFieldGroup>() {
        @Override
        public InfoFieldGroup createFromParcel(Parcel source) {
            return new InfoFieldGroup(source);
        }

        @Override
        public InfoFieldGroup[] newArray(int size) {
            return new InfoFieldGroup[size];
        }
    };
}
