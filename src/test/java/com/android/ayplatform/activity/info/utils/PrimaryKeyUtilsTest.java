/*
 * Checks how PrimaryKeyUtils.getPrimaryKey turns a stored value into display text, chosen by field
 * type: attachment arrays, person objects, option values with an id suffix after "#@", and dates.
 * It runs under Robolectric with a plain Application, so the app's own application class is not
 * set up.
 */
package com.android.ayplatform.activity.info.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** How a stored field value is shown in the record lists and titles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrimaryKeyUtilsTest {

    @Test
    public void attachmentsShowTheirFileNames() {
        // Each stored entry loses the number and underscore in front of the file name, so
        // "12_a.png" shows as "a.png", and the names are joined with commas.
        assertEquals("a.png,b.doc", PrimaryKeyUtils.getPrimaryKey("attach", "[\"12_a.png\",\"13_b.doc\"]"));
    }

    @Test
    public void peopleAndDepartmentsShowTheirDisplayValue() {
        assertEquals("张三", PrimaryKeyUtils.getPrimaryKey("userinfo", "{\"id\":\"zhangsan\",\"displayValue\":\"张三\"}"));
    }

    @Test
    public void theIdAfterTheMarkIsCutAndListsAreJoined() {
        assertEquals("上海", PrimaryKeyUtils.getPrimaryKey("string", "上海#@7"));
        // The "multiple" result goes through filterArr before it is compared; "A#@1" and "B#@2"
        // end up as the comma-joined "A,B".
        assertEquals("A,B", PrimaryKeyUtils.filterArr(PrimaryKeyUtils.getPrimaryKey("multiple", "[\"A#@1\",\"B#@2\"]")));
    }

    @Test
    public void anEmptyDateShowsNothing() {
        // The zero date gives an empty string, while an ordinary date string comes back as it was
        // given.
        assertEquals("", PrimaryKeyUtils.getPrimaryKey("datetime", "0000-00-00 00:00:00"));
        assertEquals("2026-12-01", PrimaryKeyUtils.getPrimaryKey("datetime", "2026-12-01"));
    }
}
