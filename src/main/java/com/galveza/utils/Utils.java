/*
 * Adds two static helpers to the base Utils; the double-click check simply delegates to
 * FastClickUtil.
 */
package com.galveza.utils;

import com.altano.base.utils.FastClickUtil;

/**
 * 通用工具：在 com.altano.base.utils.Utils 之外加上防重复点击和地址整理。
 */
public class Utils extends com.altano.base.utils.Utils {

    public static boolean isFastDoubleClick() {
        return FastClickUtil.isFastDoubleClick();
    }

    /**
     * 去掉拼接地址时产生的重复斜杠（协议后的 // 保留），如 "http://h/api//a" 变为 "http://h/api/a"。
     */
    public static String replaceUrl(String url) {
        // The lookbehind spares slashes right after a colon; null is returned as null.
        return url == null ? null : url.replaceAll("(?<!:)/{2,}", "/");
    }
}
