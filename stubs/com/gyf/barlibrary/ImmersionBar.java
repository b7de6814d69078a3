/*
 * Stand-in for ImmersionBar (not served here): status bar styling. Robolectric draws no system bars, so the settings
 * are kept and init() applies only the bar colour to the window.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class ImmersionBar {
    private final Activity activity;
    private String barColor;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar titleBar(View view) {
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        barColor = "#00000000";
        return this;
    }

    public ImmersionBar barColor(String color) {
        barColor = color;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        return this;
    }

    public void init() {
        if (barColor != null) {
            activity.getWindow().setStatusBarColor(Color.parseColor(barColor));
        }
    }

    public void destroy() {
    }
}
