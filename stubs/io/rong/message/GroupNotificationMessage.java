/*
 * Stand-in for the RongCloud IM SDK (not served here): a group notice (created, dismissed, member kicked, renamed) sent by the server.
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:GrpNtf", flag = MessageTag.ISPERSISTED)
public class GroupNotificationMessage extends JsonMessage {

    public GroupNotificationMessage(byte[] data) {
        super(data);
    }

    public String getOperation() {
        return json.getString("operation");
    }

    public String getData() {
        return json.getString("data");
    }

    public static final Creator<GroupNotificationMessage> CREATOR = new Creator<GroupNotificationMessage>() {
        public GroupNotificationMessage createFromParcel(Parcel in) {
            return new GroupNotificationMessage(in.readString().getBytes());
        }

        public GroupNotificationMessage[] newArray(int size) {
            return new GroupNotificationMessage[size];
        }
    };
}
