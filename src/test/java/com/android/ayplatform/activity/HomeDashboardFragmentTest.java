/*
 * Tests the dashboard tab of MainActivity. The test taps the tab and reads the chart list through
 * HomePortalFragmentTest.texts. It then taps a chart row and checks the Intent that was started.
 * Finally it opens the category switch and feeds a picked category back with receiveResult. The
 * @Before login runs before each test.
 */
package com.android.ayplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.dashboard.DashboardChartDetailActivity;
import com.android.ayplatform.activity.dashboard.SwichDashboardClassificationActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.android.ayplatform.activity.HomePortalFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeDashboardFragmentTest {

    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /** The dashboard tab lists every chart; a chart opens its detail; a category picked in the switch lists its charts only. */
    @Test
    public void listsTheChartsOfTheCategoryPicked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        User.tap(main.findViewById(R.id.main_tab_dashboard));
        // Runs the work posted by the tab tap, so the chart list exists before it is looked up.
        ShadowLooper.idleMainLooper();
        AYSwipeRecyclerView list = main.findViewById(R.id.dashboard_charts_listview);
        final RecyclerView rows = list.getRecyclerView();
        // All three titles must show before a row is tapped. Later the same list is expected to
        // drop 销售总额 and keep 各部门人数 once category k2 is picked.
        Account.waitFor(() -> texts(rows).contains("各部门销售额") && texts(rows).contains("销售总额") && texts(rows).contains("各部门人数"));

        User.tap(row(rows, "销售总额"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DashboardChartDetailActivity.class.getName(), open.getComponent().getClassName());
        // The tapped row's chart id and mode reach the detail screen as the extras chart_id and
        // chart_mode.
        assertEquals("ch2", open.getStringExtra("chart_id"));
        assertEquals("total", open.getStringExtra("chart_mode"));

        TextView title = main.findViewById(R.id.dashboard_head_title);
        User.tap((View) title.getParent());
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(SwichDashboardClassificationActivity.class.getName(), open.getComponent().getClassName());
        // "0" is the category the switch is opened with before any pick.
        assertEquals("0", open.getStringExtra("ClassificationId"));

        // The switch returns the category picked (k2, 人事分析).
        shadowOf(main).receiveResult(open, Activity.RESULT_OK,
                new Intent().putExtra("ClassificationId", "k2").putExtra("DashBoardTitle", "人事分析"));
        // Checked at once with no wait, so the title is expected to change while the result is
        // delivered. The list's reload, by contrast, is waited for.
        assertEquals("人事分析", title.getText().toString());
        Account.waitFor(() -> !texts(rows).contains("销售总额"));
        assertTrue(texts(rows).contains("各部门人数"));
    }

    /**
     * Returns the first child of rows whose visible texts include text. The first texts(rows) call
     * measures and lays the list out at 480x4000, so its children exist before they are walked. If
     * no child matches, the AssertionError carries every text shown.
     */
    private static View row(RecyclerView rows, String text) {
        texts(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        throw new AssertionError(texts(rows).toString());
    }
}
