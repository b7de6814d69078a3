/*
 * Pairs a user id with a display name and parcels both as two strings, id first, so the read
 * constructor and writeToParcel must keep that order.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NodeUser implements Parcelable {
    public String user_id;
    public String user_name;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
    }

    public NodeUser() {
    }

    /**
     * Reads id and then name, the order writeToParcel wrote them; swapping either side would
     * exchange the two values.
     */
    protected NodeUser(Parcel in) {
        this.user_id = in.readString();
        this.user_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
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
