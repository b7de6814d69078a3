package com.altano.coreflow.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A field of a child table that the parent shows in its row of an associated record: the field's id.
 */
public class SlaveShowField implements Parcelable {

    private String field;

    public SlaveShowField() {
    }

    protected SlaveShowField(Parcel in) {
        field = in.readString();
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
    }

    public static final Creator<SlaveShowField> CREATOR = new Creator<SlaveShowField>() {
        @Override
        public SlaveShowField createFromParcel(Parcel in) {
            return new SlaveShowField(in);
        }

        @Override
        public SlaveShowField[] newArray(int size) {
            return new SlaveShowField[size];
        }
    };
}
