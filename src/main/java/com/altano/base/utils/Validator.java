/*
 * Checks strings against fixed regular expressions; a null value is rejected before matching.
 */
package com.altano.base.utils;

import java.util.regex.Pattern;

/**
 * 常用格式校验。
 */
public class Validator {

    public static boolean isMobile(String value) {
        // Exactly 11 digits beginning with 1.
        return value != null && Pattern.matches("^1\\d{10}$", value);
    }

    public static boolean isTel(String value) {
        // An optional area code (0 plus 2 or 3 digits, hyphen optional), then 7 or 8 digits, then
        // an optional extension of 1 to 6 digits, as in "010-12345678-123".
        return value != null && Pattern.matches("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$", value);
    }

    public static boolean isEmail(String value) {
        // \w includes the underscore, and at least one dot is required after the @.
        return value != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", value);
    }

    public static boolean isIDCard(String value) {
        // Only the shape is checked: 15 digits, or 17 digits plus a digit or X. No check digit is
        // computed.
        return value != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", value);
    }

    public static boolean isPostcode(String value) {
        return value != null && Pattern.matches("^\\d{6}$", value);
    }
}
