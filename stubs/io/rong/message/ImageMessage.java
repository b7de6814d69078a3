/*
 * Stand-in for the RongCloud IM SDK (not served here): an image message: the local file it was sent from and the address it is served at.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends JsonMessage {

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        super(data);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage m = new ImageMessage();
        m.setThumUri(thumUri);
        m.setLocalUri(localUri);
        return m;
    }

    public Uri getLocalUri() {
        return uri("localUri");
    }

    public void setLocalUri(Uri uri) {
        put("localUri", uri);
    }

    public Uri getThumUri() {
        return uri("thumUri");
    }

    public void setThumUri(Uri uri) {
        put("thumUri", uri);
    }

    public void setImageUri(Uri uri) {
        put("imageUri", uri);
    }

    /** The image's address: where the server serves it, else (not yet sent) its local file. */
    public Uri getMediaUrl() {
        Uri u = uri("imageUri");
        return u != null ? u : getLocalUri();
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        public ImageMessage createFromParcel(Parcel in) {
            return new ImageMessage(in.readString().getBytes());
        }

        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
