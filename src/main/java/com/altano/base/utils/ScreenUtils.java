/*
 * Thin wrappers that forward to DensityUtil, so both classes give the same numbers.
 */
package com.altano.base.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算。
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getDisplayHeight(context);
    }
}
