/*
 * Turns timestamps into display strings. One method gives a relative Chinese label for the gap
 * between two dates, one gives the current time as a full date-time in GMT+08:00, and one formats
 * epoch milliseconds with a pattern the caller supplies. Each call builds its own
 * SimpleDateFormat.
 */
package com.altano.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    public static String twoDateDistance(Date time01, Date time02) {
        if (time01 == null || time02 == null) {
            return null;
        }

        // This is the elapsed milliseconds from time01 to time02, and a negative gap falls into
        // the first branch. For example, 5,400,000 ms is 90 minutes, which is past the minute
        // tier, so integer division yields "1小时前".
        long timeLong = time02.getTime() - time01.getTime();
        if (timeLong < 1 * 1000 * 60) {
            return "刚刚";
        } else if (timeLong < 60 * 1000 * 60) {
            timeLong = timeLong / 1000 / 60;
            return timeLong + "分钟前";
        } else if (timeLong < 24 * 60 * 60 * 1000) {
            timeLong = timeLong / 60 / 60 / 1000;
            return timeLong + "小时前";
        } else if (timeLong < 2 * 24 * 60 * 60 * 1000) {
            return "昨天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            return sdf.format(time01);

        }

    }


    public static String getCurrentDataStr() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf.format(new Date());
    }


    public static String formatDataOrTime(long time, String format) {
        // This uses the device's default time zone, unlike the two methods above.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

}
