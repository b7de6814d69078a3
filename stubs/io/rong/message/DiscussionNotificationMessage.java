/*
 * Stand-in for the RongCloud IM SDK (not served here): a discussion notice (member added or left, renamed) sent by the server.
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:DizNtf", flag = MessageTag.ISPERSISTED)
public class DiscussionNotificationMessage extends JsonMessage {

    public DiscussionNotificationMessage(byte[] data) {
        super(data);
    }

    public int getType() {
        return json.getIntValue("type");
    }

    public String getOperator() {
        return json.getString("operator");
    }

    public String getExtension() {
        return json.getString("extension");
    }

    public static final Creator<DiscussionNotificationMessage> CREATOR = new Creator<DiscussionNotificationMessage>() {
        public DiscussionNotificationMessage createFromParcel(Parcel in) {
            return new DiscussionNotificationMessage(in.readString().getBytes());
        }

        public DiscussionNotificationMessage[] newArray(int size) {
            return new DiscussionNotificationMessage[size];
        }
    };
}
