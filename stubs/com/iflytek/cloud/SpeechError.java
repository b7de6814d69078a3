/*
 * Stand-in for the iFlytek speech SDK (not served): a plain recognizer with no microphone. It "hears" the text of the
 * system property stub.speech.text and hands it on in the SDK's JSON result form; with no text set it reports an error.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int code;

    public SpeechError(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(" + code + ")" : getMessage();
    }
}
