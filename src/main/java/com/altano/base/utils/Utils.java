/*
 * Provides UI helpers: random IDs, input checks, long-press detection, short chat-style
 * timestamps, screen metrics and a file-suffix blocklist. The long overload of resetTime formats
 * the time and hands the string to the String overload, which calls isYesterday. As a side effect,
 * getDisplay stores the screen height in a static field.
 */
package com.altano.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * getDisplay fills this field, so read it only after that call.
     */
    static public int screenHeight;
    static public String fileName;

    static public String getUUid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    // 内容全部由空格、换行或逗号组成时返回 true
    static public boolean SpacesEnterLimit(String replace) {
        Pattern p = Pattern.compile("[\n,\\s]");
        Matcher m = p.matcher(replace);
        int result = 0;
        while (m.find()) {
            result += 1;

        }

        // A match on every character means the text holds nothing else, and an empty string gives
        // 0 == 0, so it returns true. For example, "a, " has 2 matches in 3 characters, so it
        // returns false.
        if (result == replace.length()) {
            // 空格、回车无法提交
            return true;
        } else {
            return false;
        }
    }


    public static boolean isLongPressed(float lastX, float lastY,
                                        float thisX, float thisY,
                                        long lastDownTime, long thisEventTime,
                                        long longPressTime) {
        float offsetX = Math.abs(thisX - lastX);
        float offsetY = Math.abs(thisY - lastY);
        long intervalTime = thisEventTime - lastDownTime;
        // Both offsets must stay within 10 units and the hold must last at least longPressTime.
        // For example, a move of 4 by 12 fails however long the press lasts.
        if (offsetX <= 10 && offsetY <= 10 && intervalTime >= longPressTime) {
            return true;
        }
        return false;
    }

    //设置短日期格式
    static public String resetTime(long date) {
        String res = "";
        try {
            // This uses the device's default time zone, and the other overload then shortens the
            // string. Any exception leaves an empty result.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = new Date(date);
            res = fmt.format(dt);
            res = resetTime(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    @SuppressLint("SimpleDateFormat")
    static public String resetTime(String res) {
        try {
            String[] minutes = res.split(":");
            int len = minutes.length;
            // Three colon-separated parts mean seconds are present, so the trailing ":ss" is cut
            // to leave "yyyy-MM-dd HH:mm".
            if (len == 3) {
                res = res.substring(0, res.length() - 3);
            }


            String rage = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String[] dates = res.split(" ");
            String date = dates[0]; //0000-00-00
            String[] date_split = date.split("-");
            String[] rage_split = rage.split("-");

            // Today keeps only "HH:mm". In the same year, yesterday gives "昨天 HH:mm" and other
            // days give "MM-dd HH:mm". Other years keep the full date, and an exception returns
            // whatever res held at that point.
            if (date.equals(rage)) {
                res = res.split(" ")[1];
            } else if (date_split[0].equals(rage_split[0])) {
                if (isYesterday(res)) {
                    res = "昨天 " + res.split(" ")[1];
                } else {
                    //若一年内：
                    res = res.substring(5);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static boolean isYesterday(String theDay) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));

        Calendar pre = Calendar.getInstance();
        // Only the leading yyyy-MM-dd is read, because parse ignores the trailing time. A
        // malformed date throws ParseException.
        Date predate = new SimpleDateFormat("yyyy-MM-dd").parse(theDay);
        pre.setTime(predate);

        boolean isYesterday = pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && (pre.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR)) == -1;
        return isYesterday;
    }


    static public Display getDisplay(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = display.getHeight();   //获取屏幕的高度
        return display;
    }

    public static int intToDip(Context context, int value) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }

    public static boolean isIllegal(String destination) {
        // True means allowed, and the result turns false when the name ends with any listed
        // suffix. The match is case-sensitive and needs no dot, so "FILE.EXE" passes while
        // "telecom" fails.
        boolean result = true;
        String[] illegaltype = new String[]{"php", "jsp", "js", "exe", "bat", "asp", "com", "pif", "bat", "scr", "php5"};
        for (String value : illegaltype) {
            if (destination.endsWith(value)) {
                result = false;
            }
        }

        return result;
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
    }

}
