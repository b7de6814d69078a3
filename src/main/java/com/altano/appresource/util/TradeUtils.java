/*
 * Tells which build flavor is running by comparing fixed names with the "flavor" value in Cache,
 * and sets screen orientation from it.
 */
package com.altano.appresource.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.altano.base.cache.Cache;

/**
 * 按 Cache 中的 "flavor"（打包渠道）区分的版本判断。
 */
public class TradeUtils {

    private static boolean isFlavor(String name) {
        // equals is called on the constant name, so a missing or non-string cached value gives
        // false instead of an exception.
        return name.equals(Cache.get("flavor"));
    }

    public static boolean isGalveza() {
        return isFlavor("galveza");
    }

    public static boolean isChain() {
        return isFlavor("chain");
    }

    public static boolean isSafety() {
        return isFlavor("safety");
    }

    public static boolean isTrade() {
        return isFlavor("trade");
    }

    public static boolean isBuy() {
        return isFlavor("buy");
    }

    /**
     * 交易类版本随设备旋转，其它版本固定竖屏。
     */
    public static void setOrientationAutoForTrade(Activity activity) {
        activity.setRequestedOrientation(isTrade() || isBuy()
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
