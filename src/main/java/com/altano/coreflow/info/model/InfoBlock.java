/*
 * Parcelable bean for one form block. The Parcel constructor reads back, in the same order, the
 * three values that writeToParcel writes, and CREATOR lets Android rebuild the block from a
 * Parcel.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A block (group) of a form: its id, its name and the fields it holds, each a map with a "field"
 * entry naming the field id.
 */
public class InfoBlock implements Parcelable {

    private String id;
    private String name;
    /**
     * A raw list of maps; Parcel.writeList can only write entries whose keys and values are types
     * Parcel knows, otherwise it throws at runtime.
     */
    private List<Map> fields;

    public InfoBlock() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Map> getFields() {
        return fields;
    }

    public void setFields(List<Map> fields) {
        this.fields = fields;
    }

    /**
     * The reads must keep the order of writeToParcel: id, name, then fields.
     */
    protected InfoBlock(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // readList appends to a list that already exists, so it is created first; a fields list
        // written as null comes back as an empty list.
        this.fields = new ArrayList<>();
        in.readList(this.fields, Map.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The maps are written as generic Parcel values, each with its own type tag.
        dest.writeList(this.fields);
    }

    @Override
    public int describeContents() {
        // 0 because the block holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild InfoBlock objects from a Parcel.
     */
    public static final Creator<InfoBlock> CREATOR = new Creator<InfoBlock>() {
        @Override
        public InfoBlock createFromParcel(Parcel source) {
            return new InfoBlock(source);
        }

        @Override
        public InfoBlock[] newArray(int size) {
            // Entries start as null and are filled by createFromParcel.
            return new InfoBlock[size];
        }
    };
}
