/*
 * Chart web view that talks to page JavaScript in both directions. Java calls page functions by
 * loading "javascript:" URLs. The page answers through WebAppEChartInterface, which is exposed to
 * script as AYAndroid and passes each result to the matching listener. Each of the three listener
 * fields holds one listener, and registering again replaces the previous one. The answers arrive
 * asynchronously, on the WebView's JavaScript bridge thread and not the UI thread, so listeners
 * must switch threads before touching views.
 */
package com.galveza.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galveza.entity.charts.AYChartConstant;

import java.util.ArrayList;
import java.util.List;

public class AYWebView extends WebView {

    private OnAddEchartSetOptionHandlerResponseResultListener mOnAddEchartSetOptionHandlerResponseResultListener;
    private OnAddEchartActionHandlerResponseResultListener mOnAddEchartActionHandlerResponseResultListener;
    private OnCreateChartPicActionHandlerResponseResultListener mOnCreateChartPicActionHandlerResponseResultListener;

    /**
     * Records every script URL that addEchartActionHandler issues, in call order, one entry per
     * action.
     */
    private List<String> shouldCallJsFunctionArray = new ArrayList<>();


    @SuppressLint("SetJavaScriptEnabled")
    public AYWebView(Context context) {
        super(context);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public AYWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void init() {
        WebSettings mWebSettings = getSettings();
        mWebSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
        mWebSettings.setSupportZoom(true);//设置缩放工具
        mWebSettings.setDisplayZoomControls(false);//设置是否显示默认的缩放控件
        mWebSettings.setJavaScriptEnabled(true);

        //设置缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage and app cache are enabled here together with LOAD_DEFAULT, so pages can keep
        // local state and cached resources between loads.
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);

        //使用软件渲染
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering on API 11 and up, the versions where layer types exist.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //设置Html加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Images load automatically only on KitKat and up; on older versions they stay off.
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }

        // Restarts JavaScript timers, which are paused process-wide for all WebViews, for example
        // by AYWebLayout.destroyWebView.
        resumeTimers();

        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                // Asks parents not to intercept touches so gestures reach the chart. Returning
                // false still lets WebView process the event itself.
                return false;
            }
        });
        // Only the @JavascriptInterface methods of this object can be called from page script
        // through window.AYAndroid.
        addJavascriptInterface(new WebAppEChartInterface(getContext()), "AYAndroid");
    }

    /**
     * Replaces any previously set set-option listener. The listener fires when page script calls
     * addEchartSetOptionHandlerResposeResult.
     */
    public void addEchartSetOptionActionHandler(OnAddEchartSetOptionHandlerResponseResultListener onAddEchartActionHandlerResponseResultListener) {
        this.mOnAddEchartSetOptionHandlerResponseResultListener = onAddEchartActionHandlerResponseResultListener;
    }

    public void addCreateChartPicActionHandler(OnCreateChartPicActionHandlerResponseResultListener mOnCreateChartPicActionHandlerResponseResultListener) {
        this.mOnCreateChartPicActionHandlerResponseResultListener = mOnCreateChartPicActionHandlerResponseResultListener;
    }

    public void getChartPic() {
        // Fire-and-forget: the image result arrives later through
        // addCreateChartPicHandlerResponseResult and the create-pic listener.
        String action = "javascript:addCreateChartPicActionHandler()";
        loadUrl(action);
    }


    /**
     * One listener serves all the given actions, and each action gets its own script call. For
     * example, two actions make two loadUrl calls and two list entries. An empty array only sets
     * the listener.
     */
    public void addEchartActionHandler(AYChartConstant.AYEchartAction[] action, OnAddEchartActionHandlerResponseResultListener onAddEchartActionHandlerResponseResultListener) {
        this.mOnAddEchartActionHandlerResponseResultListener = onAddEchartActionHandlerResponseResultListener;
        int length = action.length;
        for (int i = 0; i < length; i++) {
            String jsCall = "javascript:addEchartActionHandler('" + action[i].actionValue + "')";
            shouldCallJsFunctionArray.add(jsCall);
            loadUrl(jsCall);
        }
    }

    /**
     * Runs at once through loadUrl, like the add call.
     */
    public void removeEchartActionHandler(AYChartConstant.AYEchartAction action) {
        // Does not touch shouldCallJsFunctionArray or the action listener.
        String jsCall = "javascript:removeEchartActionHandler('" + action.actionValue + "')";
        loadUrl(jsCall);
    }

    /**
     * Non-static inner class, so its bridge methods can read the listener fields of the enclosing
     * AYWebView.
     */
    class WebAppEChartInterface {

        Context context;

        public WebAppEChartInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void addEchartSetOptionHandlerResposeResult(String result) {
            // A null listener means the result is dropped silently; the same guard appears in the
            // two methods below.
            if (mOnAddEchartSetOptionHandlerResponseResultListener != null) {
                mOnAddEchartSetOptionHandlerResponseResultListener.actionHandlerResponseResult(result);
            }
        }

        @JavascriptInterface
        public void addCreateChartPicHandlerResponseResult(String result) {
            if (mOnCreateChartPicActionHandlerResponseResultListener != null) {
                mOnCreateChartPicActionHandlerResponseResultListener.actionHandlerResponseResult(result);
            }
        }

        @JavascriptInterface
        public void addEchartActionHandlerResponseResult(String result) {
            if (mOnAddEchartActionHandlerResponseResultListener != null) {
                mOnAddEchartActionHandlerResponseResultListener.actionHandlerResponseResult(result);
            }
        }

        @JavascriptInterface
        public void removeEchartActionHandlerResponseResult(String result) {
            // Removal results go only to the log; no listener receives them.
            Log.d("TAG", "removeEchartActionHandlerResponseResult");
        }

    }

    /**
     * Each interface takes the raw result string from the page; this class never parses it.
     */
    public interface OnAddEchartSetOptionHandlerResponseResultListener {
        void actionHandlerResponseResult(String result);
    }

    public interface OnCreateChartPicActionHandlerResponseResultListener {
        void actionHandlerResponseResult(String result);
    }

    public interface OnAddEchartActionHandlerResponseResultListener {
        void actionHandlerResponseResult(String result);
    }

}
