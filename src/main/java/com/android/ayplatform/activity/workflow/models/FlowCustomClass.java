package com.android.ayplatform.activity.workflow.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Small value classes of the flow screens.
 */
public class FlowCustomClass {

    /** A choice (of a data source, a select field ...): the value stored and the title shown. Equal by value. */
    public static class Option implements Parcelable {
        public String value;
        public String title;

        public Option() {
        }

        public Option(String value, String title) {
            this.value = value;
            this.title = title;
        }

        protected Option(Parcel in) {
            value = in.readString();
            title = in.readString();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Option && TextUtils.equals(value, ((Option) o).value);
        }

        @Override
        public int hashCode() {
            return value == null ? 0 : value.hashCode();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
    }

    /** A form value sent to the server: field name and value. */
    public static class NextNodeTemp {
        public String name;
        public String value;
    }
}
