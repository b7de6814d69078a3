/*
 * Debounces clicks with one static timestamp shared by every caller.
 */
package com.velnetor.rylib.common.util;

/**
 * 防止连续点击
 */
public class ClickUtil {
    private static long lastClickTime;

    /** 距上次点击不足 500ms 为快速点击 */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        // Updated on every call, fast or not, so steady taps 400ms apart all count as fast.
        lastClickTime = now;
        return fast;
    }
}
