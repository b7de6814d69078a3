/*
 * Static format checks on strings. Every check returns false for null instead of throwing.
 */
package com.velnetor.rylib.common.util;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtil2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** 18位身份证号（末位可为X）或15位数字 */
    public static boolean isIdCard(String s) {
        // Pattern.matches needs the whole string to match: 17 digits plus a digit or X, or exactly
        // 15 digits. No checksum is verified.
        return s != null && Pattern.matches("\\d{17}[\\dXx]|\\d{15}", s);
    }

    /** 11位手机号 */
    public static boolean isMobile(String s) {
        // Exactly 11 digits starting with 1. Surrounding spaces make it fail, unlike
        // isPhoneNumber.
        return s != null && Pattern.matches("1\\d{10}", s);
    }

    public static boolean isIdCardNo(String s) {
        return isIdCard(s);
    }

    public static boolean isPhoneNumber(String s) {
        // Trims first, so " 13800000000 " passes.
        return isMobile(s == null ? null : s.trim());
    }

    /** 16 到 19 位数字 */
    public static boolean isBankCardNo(String s) {
        return s != null && Pattern.matches("\\d{16,19}", s);
    }
}
