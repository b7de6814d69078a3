package com.altano.base.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The short times the work world and the message center show for posts, comments and replies. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void timesShortenByHowLongAgoTheyWere() {
        // The code reads the clock on each call: checks that ran across midnight are done again on the new day.
        Calendar now = Calendar.getInstance();
        try {
            check(now);
        } catch (AssertionError e) {
            if (now.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) throw e;
            check(Calendar.getInstance());
        }
    }

    private void check(Calendar now) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(now.getTime());
        assertEquals("09:30", Utils.resetTime(today + " 09:30:15"));

        Calendar before = (Calendar) now.clone();
        before.add(Calendar.DAY_OF_YEAR, -1);
        if (before.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            assertEquals("昨天 18:05", Utils.resetTime(day.format(before.getTime()) + " 18:05:00"));
        }
        before.add(Calendar.DAY_OF_YEAR, -1);
        if (before.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            String date = day.format(before.getTime());
            assertEquals(date.substring(5) + " 07:00", Utils.resetTime(date + " 07:00:00"));
        }
        int lastYear = now.get(Calendar.YEAR) - 1;
        assertEquals(lastYear + "-03-08 10:20", Utils.resetTime(lastYear + "-03-08 10:20:00"));
    }
}
