/*
 * Carries a field's id and text between Android components as a Parcelable. writeToParcel writes
 * id and then text, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.android.ayplatform.activity.info.models.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A field named in an app button's field mapping: its id and its text (title).
 */
public class InfoField implements Parcelable {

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


    public InfoField() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
    }

    /**
     * The reads must follow the write order, since a swap would put the text into id and the id
     * into text.
     */
    protected InfoField(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoField> CREATOR = new Creator<InfoField>() {
        @Override
        public InfoField createFromParcel(Parcel source) {
            return new InfoField(source);
        }

        @Override
        public InfoField[] newArray(int size) {
            return new InfoField[size];
        }
    };
}
