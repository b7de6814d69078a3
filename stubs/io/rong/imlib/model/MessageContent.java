/*
 * Stand-in for the RongCloud IM SDK (not served here): the base of every message type. A type is named by its @MessageTag, is encoded to
 * JSON bytes for the server and decoded back through its (byte[]) constructor.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
