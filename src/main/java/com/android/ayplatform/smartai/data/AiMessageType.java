/*
 * The message adapter chooses each row's extra content from these values.
 */
package com.android.ayplatform.smartai.data;

/**
 * 助理消息的类型：文字、等待回复、应用列表、同事列表、签到。
 */
public enum AiMessageType {
    TYPE_TEXT, TYPE_LOADING, TYPE_APP, TYPE_PERSON, TYPE_SIGN
}
