/*
 * Stand-in for the iFlytek speech SDK (not served): a plain recognizer with no microphone. It "hears" the text of the
 * system property stub.speech.text and hands it on in the SDK's JSON result form; with no text set it reports an error.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
