package com.android.ayplatform.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chart web view of the app's layouts; it is the shared com.galveza.view.AYWebView.
 */
public class AYWebView extends com.galveza.view.AYWebView {

    public AYWebView(Context context) {
        super(context);
    }

    public AYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
