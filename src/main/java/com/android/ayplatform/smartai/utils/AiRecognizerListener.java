/*
 * Adapter over the iFlytek RecognizerListener. It stubs the volume, speech start and end, error
 * and event callbacks and leaves the result callback to subclasses. Errors are ignored unless
 * onError is overridden.
 */
package com.android.ayplatform.smartai.utils;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;

/**
 * 听写回调：只需处理结果的页面继承它，其余回调为空。
 */
public abstract class AiRecognizerListener implements RecognizerListener {

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(SpeechError error) {
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
