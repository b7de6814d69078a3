/*
 * Stand-in for the jsbridgewebview library (not served): a WebView with a plain JS bridge. The page calls
 * window.JsBridge.invoke(name, json, callbackId) to reach a handler registered with registerHandler; the answer
 * goes back through window.JsBridge._onNativeCallback(callbackId, json). callHandler runs
 * window.JsBridge._handle(name, json) in the page and hands its JSON result to the callback.
 */
package me.tom.jsbridgewebview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class JsBridgeWebView extends WebView {

    private final Map<String, JsBridgeNativeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridgeWebView(Context context) {
        super(context);
        init();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "JsBridgeNative");
    }

    public void registerHandler(String name, JsBridgeNativeHandler handler) {
        handlers.put(name, handler);
    }

    /** Called by the page: runs the named handler on the main thread. */
    @JavascriptInterface
    public void invoke(final String name, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JsBridgeNativeHandler handler = handlers.get(name);
                if (handler == null) {
                    return;
                }
                JSONObject json;
                try {
                    json = data == null || data.isEmpty() ? new JSONObject() : new JSONObject(data);
                } catch (Exception e) {
                    json = new JSONObject();
                }
                handler.handler(json, new JsBridgeNativeCallBack() {
                    @Override
                    public void onCallback(JSONObject result) {
                        evaluateJavascript("window.JsBridge && window.JsBridge._onNativeCallback("
                                + JSONObject.quote(callbackId) + "," + result + ")", null);
                    }
                });
            }
        });
    }

    public void callHandler(String name, JSONObject data, final JsBridgeJsCallbackHandler callback) {
        evaluateJavascript("window.JsBridge && window.JsBridge._handle(" + JSONObject.quote(name) + "," + data + ")",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (callback == null) {
                            return;
                        }
                        try {
                            callback.handler(new JSONObject(value));
                        } catch (Exception e) {
                            callback.handler(new JSONObject());
                        }
                    }
                });
    }
}
