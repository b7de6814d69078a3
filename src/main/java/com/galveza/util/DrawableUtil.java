/*
 * Builds solid-color rounded-rectangle backgrounds.
 */
package com.galveza.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 纯色圆角背景。
 */
public class DrawableUtil {

    public static GradientDrawable createDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels, not dp.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createDrawable(String color, int radius) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on an unknown string.
        return createDrawable(Color.parseColor(color), radius);
    }
}
