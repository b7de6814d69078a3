/*
 * Stand-in for DBFlow (not served here): a small ORM on Android's SQLite, with only the members this app calls.
 * StringUtils: text checks.
 */
package com.raizlabs.android.dbflow;

public class StringUtils {

    public static boolean isNotNullOrEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
