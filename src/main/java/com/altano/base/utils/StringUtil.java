/*
 * Parses numbers with a fallback and URL-encodes text as UTF-8.
 */
package com.altano.base.utils;

import java.net.URLEncoder;

/**
 * 字符串转换。
 */
public class StringUtil {

    public static int toInt(String value, int defaultValue) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; a null value, "4.2" or "" gives
            // defaultValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double toDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * URL 编码（UTF-8），用于拼接到地址中的文件名等。
     */
    public static String encode(String value) {
        try {
            // URLEncoder writes a space as "+", which is changed to "%20": "a b.png" becomes
            // "a%20b.png". A real plus in the input was already encoded as "%2B", so it is left
            // alone.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return value;
        }
    }
}
