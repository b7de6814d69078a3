/*
 * Drives the record list and its custom filter screen together in Robolectric against the test
 * backend. openRecords() signs in and waits until the customer table's four records are listed.
 * Each test taps the filter entry in the menu bar, builds CustomFilterActivity from the Intent
 * that tap started, fills one condition and submits. save() then names the filter in the dialog
 * that follows and hands the filter screen's result back to the list by hand, after which names()
 * reads the first field of each listed record; all waiting goes through waitFor().
 */
package com.android.ayplatform.activity.customfilter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoFragment;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.info.Screen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A custom filter made from the record list's filter menu: the list then shows only the records it matches. */
@RunWith(RobolectricTestRunner.class)
public class CustomFilterActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /**
     * Polls for up to 30 seconds of real time: each pass runs 20 ms of main looper work, checks
     * the condition and sleeps 20 ms. An exception from the condition ends the wait, and a timeout
     * throws an AssertionError.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // Only the view's own visibility is checked, so a visible view inside a hidden parent is
        // still collected; matches are added to the given list in depth-first order.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    /** 客户信息's records as zhangsan sees them, once its 4 records have loaded. */
    private static InfoActivity openRecords() throws Exception {
        Account.login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        intent.putExtra("title", "客户信息");
        intent.putExtra("tableId", "customer");
        final InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        // The list loads after setup() returns; the wait ends once exactly 4 names can be read.
        waitFor(() -> names(activity).size() == 4);
        return activity;
    }

    /** Saves the filter under the name in its dialog and hands the filter screen's result back to the records. */
    private static void save(InfoActivity activity, Intent open, CustomFilterActivity filter, String name) throws Exception {
        // The naming dialog is the latest dialog shown, and its first visible EditText takes the
        // name.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class, new ArrayList<>()).get(0).setText(name);
        Screen.tapText(dialog, "确定");
        // Confirming saves the filter and finishes the filter screen; the wait ends once that
        // screen is finishing.
        waitFor(filter::isFinishing);
        // The two activities were built separately, so the result Intent set by the filter screen
        // is delivered to the list by hand, paired with the Intent that opened the filter screen.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    private static List<String> names(InfoActivity activity) {
        // Null until the list fragment is attached, which gives an empty list; the first field
        // value of each record is its name, for example 华东机械.
        InfoFragment fragment = (InfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_info_listView);
        List<String> names = new ArrayList<>();
        if (fragment != null) for (InfoData data : fragment.mData) names.add(data.getFieldValueList().get(0).getValue());
        return names;
    }

    @Test
    public void aNewFilterOnTheCityShowsOnlyItsRecords() throws Exception {
        final InfoActivity activity = openRecords();

        // The third entry of the menu bar: the filters.
        User.tap(((ViewGroup) activity.findViewById(R.id.activity_info_menu)).getChildAt(2));
        // The tap only records the started Intent, and the filter screen is built from that Intent
        // next.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomFilterActivity.class.getName(), open.getComponent().getClassName());
        CustomFilterActivity filter = Robolectric.buildActivity(CustomFilterActivity.class, open).setup().get();
        // The app's filter fields: 客户名称, 客户等级, 城市, 合同金额; the city, "等于" (the first rule) 上海.
        Screen.tapText(filter.getWindow().getDecorView(), "城市");
        // Choosing the field brings up its value input after some looper passes; the first
        // EditText then takes the value for the first rule, 等于.
        waitFor(() -> !find(filter.getWindow().getDecorView(), EditText.class, new ArrayList<>()).isEmpty());
        find(filter.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("上海");
        Screen.scrollAndTap(filter.findViewById(R.id.activity_custom_filter_submit));

        save(activity, open, filter, "上海客户");
        // Of the 4 records only one has the city 上海, and the list's title is expected to become
        // the saved filter's name.
        waitFor(() -> names(activity).size() == 1);
        assertEquals("华东机械", names(activity).get(0));
        assertEquals("上海客户", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
    }

    /** A number range with only a minimum, above 65535, is a valid filter: it is saved and lists the records from it up. */
    @Test
    public void aRangeWithOnlyAMinimumAbove65535IsSubmitted() throws Exception {
        final InfoActivity activity = openRecords();

        User.tap(((ViewGroup) activity.findViewById(R.id.activity_info_menu)).getChildAt(2));
        Intent open = shadowOf(activity).getNextStartedActivity();
        CustomFilterActivity filter = Robolectric.buildActivity(CustomFilterActivity.class, open).setup().get();
        // 合同金额 in the range "70000 and up": no maximum entered.
        Screen.tapText(filter.expandableListView, "合同金额");
        // Lets the expanded group lay out before the list is scrolled by its own height.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        filter.expandableListView.scrollListBy(filter.expandableListView.getHeight()); // swiped up to its conditions
        Screen.tapText(filter.expandableListView, "范围");
        waitFor(() -> !find(filter.expandableListView, EditText.class, new ArrayList<>()).isEmpty());
        // The first field of the range is the minimum; the maximum stays empty.
        find(filter.expandableListView, EditText.class, new ArrayList<>()).get(0).setText("70000");
        Screen.scrollAndTap(filter.findViewById(R.id.activity_custom_filter_submit));

        save(activity, open, filter, "大客户");
        waitFor(() -> names(activity).size() == 2);
        // Two of the 4 records reach 70000; the TreeSet sorts them so the check does not depend on
        // list order.
        assertEquals("[华东机械, 南方物流]", new java.util.TreeSet<>(names(activity)).toString());
    }
}
