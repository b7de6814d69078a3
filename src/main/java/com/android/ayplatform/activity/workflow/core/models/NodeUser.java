/*
 * A node participant given as a user id and a display name, parceled as two strings read back in
 * the same order; swapping either side would exchange id and name.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeUser implements Parcelable {
    public String user_id;
    public String user_name;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
    }

    public NodeUser() {
    }

    protected NodeUser(Parcel in) {
        this.user_id = in.readString();
        this.user_name = in.readString();
    }

    public static final Parcelable.Creator<NodeUser> CREATOR = new Parcelable.Creator<NodeUser>() {
        @Override
        public NodeUser createFromParcel(Parcel source) {
            return new NodeUser(source);
        }

        @Override
        public NodeUser[] newArray(int size) {
            return new NodeUser[size];
        }
    };
}
