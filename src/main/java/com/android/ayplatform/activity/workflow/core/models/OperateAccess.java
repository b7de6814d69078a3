package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An access entry of an operation. The screens only carry the list along (copy it, parcel it); nothing of an entry
 * is read.
 */
public class OperateAccess implements Parcelable {

    public OperateAccess() {
    }

    protected OperateAccess(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OperateAccess> CREATOR = new Creator<OperateAccess>() {
        @Override
        public OperateAccess createFromParcel(Parcel in) {
            return new OperateAccess(in);
        }

        @Override
        public OperateAccess[] newArray(int size) {
            return new OperateAccess[size];
        }
    };
}
