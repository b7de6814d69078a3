/*
 * Tints the status bar with a color darkened by an alpha value.
 */
package com.galveza.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * 状态栏着色。
 */
public class StatusBarUtil {

    /**
     * 把状态栏设为 color，alpha（0-255）为叠加的黑色透明度。
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // Each channel is multiplied by 1 - alpha/255 and rounded. Red 200 with alpha 51 gives 200
        // × 0.8 + 0.5 = 160.5, so 160, and alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.rgb(red, green, blue));
    }
}
