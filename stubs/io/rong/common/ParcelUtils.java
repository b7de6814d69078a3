/*
 * Stand-in for the RongCloud IM SDK (not served here): Parcel helpers that the app's message types use to write and
 * read their fields.
 */
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParcelUtils {

    /**
     * Writes only the string. RongCloud's version writes a presence flag before each value, so
     * parcels written by this stub and by the library do not match.
     */
    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeValue(value);
    }

    public static void writeToParcel(Parcel out, Long value) {
        out.writeValue(value);
    }

    public static void writeToParcel(Parcel out, Double value) {
        out.writeValue(value);
    }

    public static void writeToParcel(Parcel out, Boolean value) {
        out.writeValue(value);
    }

    public static void writeToParcel(Parcel out, Map value) {
        out.writeMap(value);
    }

    public static void writeToParcel(Parcel out, Parcelable value) {
        out.writeParcelable(value, 0);
    }

    public static void writeToParcel(Parcel out, List value) {
        out.writeList(value);
    }

    public static void writeListToParcel(Parcel out, List value) {
        out.writeList(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static Integer readIntFromParcel(Parcel in) {
        return (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static Long readLongFromParcel(Parcel in) {
        return (Long) in.readValue(Long.class.getClassLoader());
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        return in.readParcelable(type.getClassLoader());
    }

    public static <T> ArrayList<T> readListFromParcel(Parcel in, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        in.readList(list, type.getClassLoader());
        return list;
    }
}
