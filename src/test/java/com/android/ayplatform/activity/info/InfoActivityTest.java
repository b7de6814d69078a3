package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoData;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record list of an app, its labels, and a record changed from its detail screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        BackendServer.reset();
        User user = new User();
        user.setUserId("zhangsan");
        user.setRealName("张三");
        user.setEntId("ent1");
        Cache.put("CacheKey_USER", user);
    }

    /** Runs the main looper (and its clock, the list loads after a delay) until the condition holds (the app's requests go to the stand-in on other threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static InfoActivity openCustomers() {
        // As the workbench starts an app of type information.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        intent.putExtra("title", "客户信息");
        intent.putExtra("tableId", "customer");
        return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
    }

    private static InfoFragment list(InfoActivity activity) {
        return (InfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_info_listView);
    }

    private static List<String> names(InfoFragment fragment) {
        List<String> names = new ArrayList<>();
        for (InfoData data : fragment.mData) names.add(data.getFieldValueList().get(0).getValue());
        return names;
    }

    private static boolean loaded(InfoActivity activity, int count) {
        InfoFragment fragment = list(activity);
        return fragment != null && fragment.mData.size() == count;
    }

    @Test
    public void aLabelChosenFromTheTitleShowsOnlyItsRecords() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        // Sorted by the app's first sort: last change, newest first.
        assertEquals("西部建材", names(list(activity)).get(0));
        assertEquals("全部客户", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());

        activity.findViewById(R.id.head_title_layout).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelChooseActivity.class.getName(), choose.getComponent().getClassName());
        LabelChooseActivity chooser = Robolectric.buildActivity(LabelChooseActivity.class, choose).setup().get();
        ExpandableListView labels = (ExpandableListView) chooser.findViewById(R.id.activity_label_choose_listView);
        // Groups: 全部客户 (全部客户), 公共筛选 (A级客户), 自定义筛选.
        labels.performItemClick(null, 3, 0);
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        waitFor(() -> loaded(activity, 2));
        assertEquals("A级客户", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        List<String> names = names(list(activity));
        assertEquals("南方物流", names.get(0));
        assertEquals("华东机械", names.get(1));
    }

    @Test
    public void aRecordChangedInItsDetailShowsTheNewValueInTheList() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        InfoFragment fragment = list(activity);
        int row = names(fragment).indexOf("北方电气");
        fragment.onItemClick(null, row, null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());

        final InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.info_detail_edit).performClick();
        ShadowLooper.idleMainLooper();
        EditText city = findEditText(detail.getWindow().getDecorView(), "北京");
        assertNotNull("the city field", city);
        city.setText("天津");
        Thread.sleep(600); // a click within 500 ms (real time) of the last one is dropped
        detail.findViewById(R.id.info_detail_submit_Button).performClick();
        waitFor(detail::isFinishing);

        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitFor(() -> {
            for (InfoData data : list(activity).mData) {
                if ("2".equals(data.getId())) return "天津".equals(data.getFieldValueList().get(2).getValue());
            }
            return false;
        });
    }

    private static EditText findEditText(View view, String text) {
        if (view instanceof EditText && text.equals(((EditText) view).getText().toString())) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
