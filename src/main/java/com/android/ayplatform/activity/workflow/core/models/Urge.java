/*
 * A sender name, a send time text and a message, kept as public strings and passed between
 * components as a Parcelable.
 */
package com.android.ayplatform.activity.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One urge message on a flow: who sent it, when ("yyyy-MM-dd HH:mm") and its text.
 */
public class Urge implements Parcelable {
    public static final Creator<Urge> CREATOR = new Creator<Urge>() {
        @Override
        public Urge createFromParcel(Parcel in) {
            return new Urge(in);
        }

        @Override
        public Urge[] newArray(int size) {
            return new Urge[size];
        }
    };
    public String sender_name;
    public String send_time;
    public String msg;

    public Urge() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them (sender_name, send_time,
     * msg); changing one side alone swaps values between fields.
     */
    protected Urge(Parcel in) {
        sender_name = in.readString();
        send_time = in.readString();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sender_name);
        dest.writeString(send_time);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
