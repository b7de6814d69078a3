/*
 * Plain holder for two ints, a message id and a position, set in the constructor and read or
 * replaced through getters and setters.
 */
package com.android.ayplatform.activity.chat.core;

public class DeleteMessageEvent {
    private int deleteMsgId;
    private int position;

    public DeleteMessageEvent(int deleteMsgId, int position) {
        this.deleteMsgId = deleteMsgId;
        this.position = position;
    }

    public int getDeleteMsgId() {
        return deleteMsgId;
    }

    public void setDeleteMsgId(int deleteMsgId) {
        this.deleteMsgId = deleteMsgId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
