/*
 * Stand-in for the RongCloud IM SDK (not served here): a voice message: the recording and its length in seconds.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends JsonMessage {

    public VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        super(data);
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage m = new VoiceMessage();
        // The recording goes out as its address; the SDK sends the audio itself, Base64-encoded,
        // as content.
        m.put("uri", uri);
        m.put("duration", duration);
        return m;
    }

    public Uri getUri() {
        return uri("uri");
    }

    public int getDuration() {
        return json.getIntValue("duration");
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        public VoiceMessage createFromParcel(Parcel in) {
            return new VoiceMessage(in.readString().getBytes());
        }

        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
