/*
 * Stand-in for the jsbridgewebview library (not served): the chrome client of a JsBridgeWebView.
 */
package me.tom.jsbridgewebview;

import android.webkit.WebChromeClient;

public class JsBridgeWeChromeClient extends WebChromeClient {
}
