/*
 * Two states of voice input, with no transitions defined here.
 */
package com.android.ayplatform.smartai.data;

/**
 * 语音输入的状态：空闲或正在听。
 */
public enum AiStatus {
    NORMAL, LISTENING
}
