/*
 * Stand-in for the RongCloud IM SDK (not served here): a text message.
 */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends JsonMessage {

    public TextMessage(String content) {
        put("content", content);
    }

    public TextMessage(byte[] data) {
        super(data);
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    public String getContent() {
        return json.getString("content");
    }

    public void setContent(String content) {
        put("content", content);
    }

    public static final Creator<TextMessage> CREATOR = new Creator<TextMessage>() {
        public TextMessage createFromParcel(Parcel in) {
            return new TextMessage(in.readString().getBytes());
        }

        public TextMessage[] newArray(int size) {
            return new TextMessage[size];
        }
    };
}
