/*
 * Checks the dashboard classification switch screen against a backend server started once for the
 * class. The screen is opened with the current ClassificationId k1. It must list three rows with
 * the current one marked. A tap on a row must finish the screen with RESULT_OK and the picked
 * category's id and title as extras of its result intent.
 */
package com.android.ayplatform.activity.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwichDashboardClassificationActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** The switch lists the default theme and the server's chart categories; picking one returns it. */
    @Test
    public void picksAChartCategory() {
        Intent intent = new Intent().putExtra("ClassificationId", "k1");
        ActivityController<SwichDashboardClassificationActivity> controller =
                Robolectric.buildActivity(SwichDashboardClassificationActivity.class, intent).setup().visible();
        SwichDashboardClassificationActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.switch_dashboard_recyclerview);
        // The categories arrive from the server after setup, so this polls until row 2 has been
        // laid out; row() gives null for any position the layout manager has not placed.
        Account.waitFor(() -> row(list, 2) != null);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("默认主题", title(list, 0));
        assertEquals("销售分析", title(list, 1));
        assertEquals("人事分析", title(list, 2));
        // The k1 from the intent marks row 1 (销售分析); the other rows keep the mark INVISIBLE rather
        // than GONE, so their layout keeps its space.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.switch_dashboard_classification_selected).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.switch_dashboard_classification_selected).getVisibility());

        // Tapping row 2's item layout picks k2, so the result carries k2 and 人事分析 rather than the
        // k1 the screen opened with.
        User.tap(row(list, 2).findViewById(R.id.switch_dashboard_classification_item_layout));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("k2", shadowOf(activity).getResultIntent().getStringExtra("ClassificationId"));
        assertEquals("人事分析", shadowOf(activity).getResultIntent().getStringExtra("DashBoardTitle"));
    }

    /**
     * findViewByPosition only finds rows that are currently laid out, so title() and the
     * assertions above depend on the wait for row 2.
     */
    private static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.switch_dashboard_classification_title)).getText().toString();
    }
}
