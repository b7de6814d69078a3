/*
 * Immutable event that pairs a received message with an int code. Both are set once in the
 * constructor and read by subscribers through the getters.
 */
package com.galveza.work_world.entity.event;

import io.rong.imlib.model.Message;

/**
 * EventBus 事件: 收到的融云消息(可为 null), left 为事件码(如 -100 账号信息已改, 101 消息已转发)
 */
public class ReceivedMessageEvent {
    private Message message;
    private int left;

    public ReceivedMessageEvent(Message message, int left) {
        this.message = message;
        this.left = left;
    }

    public Message getMessage() {
        return message;
    }

    public int getLeft() {
        return left;
    }
}
