/*
 * Tests whether a whole string is a web address using the platform WEB_URL pattern.
 */
package com.galveza.work_world.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * 链接判断
 */
public class UriUtil {

    /**
     * 整段文字(去掉首尾空白)是否就是一个网址, 如 "https://a.com/x" 或 "www.a.com"
     */
    public static boolean isLink(String text) {
        // matches() needs the entire trimmed text to match, so "see a.com now" is false. Null and
        // "" return false before trim is reached.
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text.trim()).matches();
    }
}
