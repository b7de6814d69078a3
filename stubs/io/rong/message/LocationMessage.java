/*
 * Stand-in for the RongCloud IM SDK (not served here): a location message: a point, its place name and a picture of the map.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED)
public class LocationMessage extends JsonMessage {

    public LocationMessage() {
    }

    public LocationMessage(byte[] data) {
        super(data);
    }

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage m = new LocationMessage();
        m.put("latitude", lat);
        m.put("longitude", lng);
        m.put("poi", poi);
        // The map picture goes out as its address under imgUri; the SDK sends the thumbnail
        // itself, Base64-encoded, as content.
        m.put("imgUri", imgUri);
        return m;
    }

    public double getLat() {
        return json.getDoubleValue("latitude");
    }

    public double getLng() {
        return json.getDoubleValue("longitude");
    }

    public String getPoi() {
        return json.getString("poi");
    }

    public Uri getImgUri() {
        return uri("imgUri");
    }

    public static final Creator<LocationMessage> CREATOR = new Creator<LocationMessage>() {
        public LocationMessage createFromParcel(Parcel in) {
            return new LocationMessage(in.readString().getBytes());
        }

        public LocationMessage[] newArray(int size) {
            return new LocationMessage[size];
        }
    };
}
