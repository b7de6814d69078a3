package com.android.ayplatform.entiy.event;

import io.rong.imlib.model.Message;

/**
 * Posted on the event bus with a chat message and a code saying what changed.
 */
public class SwitchUserEvent {
    private Message message;
    private int code;

    public SwitchUserEvent(Message message, int code) {
        this.message = message;
        this.code = code;
    }

    public Message getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
