/*
 * Stand-in for the iFlytek speech SDK (not served): a plain recognizer with no microphone. It "hears" the text of the
 * system property stub.speech.text and hands it on in the SDK's JSON result form; with no text set it reports an error.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
