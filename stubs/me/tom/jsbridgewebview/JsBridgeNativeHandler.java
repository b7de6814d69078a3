/*
 * Stand-in for the jsbridgewebview library (not served): a handler the page calls by name.
 */
package me.tom.jsbridgewebview;

import org.json.JSONObject;

public interface JsBridgeNativeHandler {
    void handler(JSONObject data, JsBridgeNativeCallBack callBack);
}
