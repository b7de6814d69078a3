/*
 * A selectable user entry with id, name, type, parent references and a checked flag with an order,
 * made Parcelable by writing and reading nine fields in one fixed sequence. Parent and parent, and
 * type and Type, are distinct fields differing only in case, each with its own parcel slot.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NextUser implements Parcelable {
    public String id;
    public int parent_id;
    public String type;
    public boolean checked;
    public String name;
    public int checkedOrder;
    public int Parent;
    public int parent;
    public String Type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.parent_id);
        dest.writeString(this.type);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeInt(this.checkedOrder);
        dest.writeInt(this.Parent);
        dest.writeInt(this.parent);
        dest.writeString(this.Type);
    }

    public NextUser() {
    }

    protected NextUser(Parcel in) {
        this.id = in.readString();
        this.parent_id = in.readInt();
        this.type = in.readString();
        // Any non-zero byte restores true.
        this.checked = in.readByte() != 0;
        this.name = in.readString();
        this.checkedOrder = in.readInt();
        this.Parent = in.readInt();
        this.parent = in.readInt();
        this.Type = in.readString();
    }

    public static final Parcelable.Creator<NextUser> CREATOR = new Parcelable.Creator<NextUser>() {
        @Override
        public NextUser createFromParcel(Parcel source) {
            return new NextUser(source);
        }

        @Override
        public NextUser[] newArray(int size) {
            return new NextUser[size];
        }
    };
}
