package com.altano.coreflow.info.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Three plain strings and no file descriptors, which is why describeContents returns 0.
 */
public class InfoLinkApp implements Parcelable {

    private String id;
    private String text;
    private String type;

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

    /** "information" or "workflow": the kind of app the button opens. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public InfoLinkApp() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeString(this.type);
    }

    /**
     * Reads id, text then type, matching writeToParcel. A null string is restored as null.
     */
    protected InfoLinkApp(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InfoLinkApp> CREATOR = new Creator<InfoLinkApp>() {
        @Override
        public InfoLinkApp createFromParcel(Parcel source) {
            return new InfoLinkApp(source);
        }

        @Override
        public InfoLinkApp[] newArray(int size) {
            return new InfoLinkApp[size];
        }
    };
}
