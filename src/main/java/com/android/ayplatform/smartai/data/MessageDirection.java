/*
 * The adapter aligns SEND_DIRECTION rows to the end and all others to the start.
 */
package com.android.ayplatform.smartai.data;

/**
 * 消息方向：用户发出的，或助理回复的。
 */
public enum MessageDirection {
    SEND_DIRECTION, RECEIVER_DIRECTION
}
