/*
 * Stand-in for the iFlytek speech SDK (not served): a plain recognizer with no microphone. It "hears" the text of the
 * system property stub.speech.text and hands it on in the SDK's JSON result form; with no text set it reports an error.
 */
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog {
    private final SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
        recognizer.setParameter(key, value);
    }

    /** Listens and hands the result (or the error) to the listener at once. */
    public void show() {
        final RecognizerDialogListener l = listener;
        if (l == null) return;
        recognizer.startListening(new RecognizerListener() {
            public void onVolumeChanged(int volume, byte[] data) {
            }

            public void onBeginOfSpeech() {
            }

            public void onEndOfSpeech() {
            }

            public void onResult(RecognizerResult result, boolean isLast) {
                l.onResult(result, isLast);
            }

            public void onError(SpeechError error) {
                l.onError(error);
            }

            public void onEvent(int eventType, int arg1, int arg2, android.os.Bundle obj) {
            }
        });
        recognizer.stopListening();
    }

    /** The stand-in shows no window, so there is nothing to close. */
    public void dismiss() {
    }
}
