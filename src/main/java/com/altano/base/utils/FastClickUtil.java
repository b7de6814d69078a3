/*
 * Filters out repeated clicks by comparing the clock against one time shared by every caller.
 */
package com.altano.base.utils;

/**
 * 防止快速重复点击。
 */
public class FastClickUtil {

    /**
     * Starts at 0, so the first call returns false.
     */
    private static long lastClickTime;

    /**
     * 距上次点击不足 500 毫秒时返回 true。
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A rejected click leaves lastClickTime as it was, so the 500 ms window counts from the
        // last accepted click.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
