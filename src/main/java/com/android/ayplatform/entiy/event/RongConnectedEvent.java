/*
 * Carries no data; only its type identifies the event when it is posted.
 */
package com.android.ayplatform.entiy.event;

/**
 * 连接成功事件
 */
public class RongConnectedEvent {
    public RongConnectedEvent() {
    }
}
