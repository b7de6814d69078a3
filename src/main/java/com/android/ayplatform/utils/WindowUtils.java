/*
 * Shows one text banner across the top of the screen, above other apps, and removes it again.
 * mView and mWindowManager are static and shared by both calls. While a banner is shown,
 * showPopupWindow ignores new names, so hidePopupWindow must run before a different name can
 * appear.
 */
package com.android.ayplatform.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A floating window over other apps that shows the caller's name during an incoming call.
 */
public class WindowUtils {

    private static View mView;
    private static WindowManager mWindowManager;

    public static void showPopupWindow(Context context, String name) {
        if (mView != null) {
            return;
        }
        // The application context keeps the static view from holding on to an Activity.
        Context appContext = context.getApplicationContext();
        mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(appContext);
        view.setText(name);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xcc4680ff);
        view.setGravity(Gravity.CENTER);
        view.setPadding(40, 30, 40, 30);
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY, with TYPE_PHONE before that;
        // FLAG_NOT_FOCUSABLE leaves key input to the windows below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        mWindowManager.addView(view, params);
        // Stored only after addView returns, so if adding throws, the next call tries again.
        mView = view;
    }

    public static void hidePopupWindow() {
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }
}
