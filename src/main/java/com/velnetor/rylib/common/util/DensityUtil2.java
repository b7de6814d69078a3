/*
 * Converts dp to pixels, rounded to nearest: 10dp at density 1.5 gives 15.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;

/**
 * dp 换算为像素
 */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
