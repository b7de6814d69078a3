package com.altano.appresource.util.xunfei;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the speech recognizer's dictation result (JSON: "ws" words, each with candidate words "cw").
 */
public class JsonParser {

    /** The text of a dictation result: the first candidate of each word, joined. */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
