/*
 * Stand-in for the iFlytek speech SDK (not served): a plain recognizer with no microphone. It "hears" the text of the
 * system property stub.speech.text and hands it on in the SDK's JSON result form; with no text set it reports an error.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
