/*
 * Stand-in for the jsbridgewebview library (not served): receives the page's answer to callHandler.
 */
package me.tom.jsbridgewebview;

import org.json.JSONObject;

public interface JsBridgeJsCallbackHandler {
    void handler(JSONObject data);
}
