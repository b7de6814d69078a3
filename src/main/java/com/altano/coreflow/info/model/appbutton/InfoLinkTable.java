/*
 * Carries an id and a text string through an Android Parcel. writeToParcel writes id then text,
 * and the protected Parcel constructor reads them back in that order. CREATOR is the entry point
 * Parcel uses to rebuild single instances and arrays.
 */
package com.altano.coreflow.info.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two plain strings and no file descriptors, which is why describeContents returns 0.
 */
public class InfoLinkTable implements Parcelable {

    private String id;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public InfoLinkTable() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
    }

    /**
     * Reads id then text, matching writeToParcel. A null string is restored as null.
     */
    protected InfoLinkTable(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray returns an array of the requested size filled with nulls, which Parcel then fills.
     */
    public static final Creator<InfoLinkTable> CREATOR = new Creator<InfoLinkTable>() {
        @Override
        public InfoLinkTable createFromParcel(Parcel source) {
            return new InfoLinkTable(source);
        }

        @Override
        public InfoLinkTable[] newArray(int size) {
            return new InfoLinkTable[size];
        }
    };
}
