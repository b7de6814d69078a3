/*
 * Parses and formats dates using a new SimpleDateFormat built from the given pattern on each call.
 * parse returns null when the text cannot be parsed, and format returns null when formatting
 * throws, for example on a null date. In both cases the exception is printed.
 */
package com.altano.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
    public static Date parse(String pattern, String dateTime) {
        Date date;
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            date = df.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    public static String format(String pattern, Date date) {
        String result;
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            result = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
