/*
 * Converts between dp and pixels using the display density of the given context, rounding by
 * adding 0.5 before truncation.
 */
package com.woxthebox.draglistview.util;

import android.content.Context;

public class DensityUtil {


    public static int dip2px(Context context, float dpValue) {
        int size;
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
            size = (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            // If the density cannot be read, density 1 is assumed and the value is only truncated.
            size = (int) dpValue;
        }
        return size;
    }

    public static int px2dip(Context context, float pxValue) {
        int size;
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            size = (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
            size = (int) pxValue;
        }
        return size;
    }

}
