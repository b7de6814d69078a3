/*
 * Stand-in for the jsbridgewebview library (not served): sends a native handler's answer back to the page.
 */
package me.tom.jsbridgewebview;

import org.json.JSONObject;

public interface JsBridgeNativeCallBack {
    void onCallback(JSONObject data);
}
