/*
 * Stand-in for the RongCloud IM SDK (not served here): a file message.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends JsonMessage {

    public FileMessage() {
    }

    public FileMessage(byte[] data) {
        super(data);
    }

    /** A message for a local file, or null when there is no such file. */
    public static FileMessage obtain(Uri localUri) {
        if (localUri == null || localUri.getPath() == null) return null;
        File f = new File(localUri.getPath());
        if (!f.isFile()) return null;
        FileMessage m = new FileMessage();
        m.put("localPath", localUri);
        m.put("name", f.getName());
        m.put("size", f.length());
        return m;
    }

    public String getName() {
        return json.getString("name");
    }

    public long getSize() {
        return json.getLongValue("size");
    }

    public String getType() {
        return json.getString("type");
    }

    public void setType(String type) {
        put("type", type);
    }

    public Uri getLocalPath() {
        return uri("localPath");
    }

    /**
     * Falls back to the local file before upload; the SDK's getter gives only the server address.
     */
    public Uri getFileUrl() {
        Uri u = uri("fileUrl");
        return u != null ? u : getLocalPath();
    }

    public static final Creator<FileMessage> CREATOR = new Creator<FileMessage>() {
        public FileMessage createFromParcel(Parcel in) {
            return new FileMessage(in.readString().getBytes());
        }

        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };
}
