/*
 * Pairs an id with a source field and a target field, and serialises all three through a Parcel so
 * they can travel inside InfoAppButtonBean's list. The write and read orders must match: the id
 * string first, then source, then target.
 */
package com.altano.coreflow.info.model.appbutton;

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
        // A null field is written as a null Parcelable, and readParcelable later returns it as
        // null.
        dest.writeParcelable(this.sourceField, flags);
        dest.writeParcelable(this.targetField, flags);
    }

    protected InfoFieldGroup(Parcel in) {
        this.id = in.readString();
        // Both nested fields are read with InfoField's class loader so the platform can resolve
        // their Parcelable type.
        this.sourceField = in.readParcelable(InfoField.class.getClassLoader());
        this.targetField = in.readParcelable(InfoField.class.getClassLoader());
    }

    /**
     * The platform uses this static CREATOR to rebuild instances, including entries read back
     * through InfoAppButtonBean's readList.
     */
    public static final Parcelable.Creator<InfoFieldGroup> CREATOR = new Parcelable.Creator<InfoFieldGroup>() {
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
