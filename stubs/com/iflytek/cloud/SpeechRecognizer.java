/*
 * Stand-in for the iFlytek speech SDK (not served): a plain recognizer with no microphone. It "hears" the text of the
 * system property stub.speech.text and hands it on in the SDK's JSON result form; with no text set it reports an error.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (initListener != null) initListener.onInit(0);
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        if (key == null || "params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    /** Ends the speech: the listener gets what was "heard". */
    public void stopListening() {
        RecognizerListener l = listener;
        listener = null;
        if (l == null) return;
        l.onEndOfSpeech();
        deliver(l);
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }

    static void deliver(RecognizerListener l) {
        String text = System.getProperty("stub.speech.text", "");
        if (text.isEmpty()) {
            l.onError(new SpeechError(10118, "您好像没有说话哦"));
        } else {
            // as the SDK does: the words, then the last result closing the sentence
            l.onResult(new RecognizerResult(result(text, 1, false)), false);
            l.onResult(new RecognizerResult(result("", 2, true)), true);
        }
    }

    /** The SDK's dictation result form: sentence number, last flag, words. */
    static String result(String text, int sn, boolean last) {
        com.alibaba.fastjson.JSONObject w = new com.alibaba.fastjson.JSONObject();
        w.put("w", text);
        com.alibaba.fastjson.JSONObject cw = new com.alibaba.fastjson.JSONObject();
        cw.put("cw", java.util.Collections.singletonList(w));
        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject(true);
        o.put("sn", sn);
        o.put("ls", last);
        o.put("ws", java.util.Collections.singletonList(cw));
        return o.toJSONString();
    }
}
