package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A form field that the next step listens to: a change of it may change the next node and its users.
 */
public class NextMainField implements Parcelable {
    private String fieldId;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldId);
    }

    public NextMainField() {
    }

    protected NextMainField(Parcel in) {
        this.fieldId = in.readString();
    }

    public static final Parcelable.Creator<NextMainField> CREATOR = new Parcelable.Creator<NextMainField>() {
        @Override
        public NextMainField createFromParcel(Parcel source) {
            return new NextMainField(source);
        }

        @Override
        public NextMainField[] newArray(int size) {
            return new NextMainField[size];
        }
    };
}
