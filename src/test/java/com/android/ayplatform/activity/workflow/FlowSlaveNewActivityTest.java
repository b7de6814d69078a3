/*
 * Checks the ways rows join a flow's child table: a single row added to a new flow, and rows
 * imported or generated from a menu of add choices on flow 1003. Each test resets the server and
 * signs in, then drives the screens as a user would. An add choice is picked from the AlertDialog
 * menu in choose, and the result is read from the instances the stub server lists. The import
 * tests open the import screen from the intent the form starts, and the last two import tests
 * check that picks made by row, by select-all and after a search count each city once. Every wait
 * runs the main looper until its condition holds.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.view.WREditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlowSlaveNewActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        // Reset before signing in, so that each test starts from the server's seed data.
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
    }

    /** A child table row added from a new flow's form: the form is saved, the add screen opens, its row is stored. */
    @Test
    public void childRowIsAddedToTheFlow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("workTitle", "请假申请");
        // With action 1 and no instance id, the form opens as a new flow of the leave workflow.
        intent.putExtra("action", 1);
        final FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(detail, new FlowTestViews.Check() {
            public boolean ok() {
                // The wait needs at least two WREditText fields, because the next lines fill the
                // fields at index 0 and 1.
                return detail.findViewById(R.id.view_slave_addTv) != null
                        && FlowTestViews.find(detail.getWindow().getDecorView(), WREditText.class).size() >= 2;
            }
        }));
        List<WREditText> values = FlowTestViews.find(detail.getWindow().getDecorView(), WREditText.class);
        values.get(0).getWriteEdt().setText("出差");
        values.get(1).getWriteEdt().setText("3");
        // Twenty idles advance the looper by 1 s, which lets the typed values settle before the
        // add is tapped.
        FlowTestViews.idle(20);
        User.tap(FlowTestViews.scrolledTo(detail, detail.findViewById(R.id.view_slave_addTv)));
        // 单条添加 is the single-row choice of the add menu; it leads to the add screen.
        choose(detail, "单条添加");
        final Intent[] add = new Intent[1];
        // The intent is caught once and kept, because getNextStartedActivity removes the intent it
        // returns.
        assertTrue(FlowTestViews.waitFor(detail, new FlowTestViews.Check() {
            public boolean ok() {
                if (add[0] == null) add[0] = shadowOf(detail).getNextStartedActivity();
                return add[0] != null;
            }
        }));
        assertEquals(FlowSlaveNewActivity.class.getName(), add[0].getComponent().getClassName());

        final FlowSlaveNewActivity activity = Robolectric.buildActivity(FlowSlaveNewActivity.class, add[0]).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return !FlowTestViews.find(activity.getWindow().getDecorView(), WREditText.class).isEmpty();
            }
        }));
        FlowTestViews.find(activity.getWindow().getDecorView(), WREditText.class).get(0).getWriteEdt().setText("上海");
        FlowTestViews.idle(30); // past the double-click guard (500 ms) of the add press
        // The form's own save button (the head's row of actions repeats its id).
        User.tap(activity.findViewById(R.id.base_body_parent).findViewById(R.id.slave_new_save));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return activity.isFinishing();
            }
        }));

        // The new flow is looked up as instance 2001, which instance() reads.
        JSONArray rows = instance().getJSONObject("slaves").getJSONArray("trip");
        // Exactly one row means the new flow's trip table held none before this add.
        assertEquals(1, rows.size());
        assertEquals("上海", rows.getJSONObject(0).getJSONObject("values").getString("place"));
    }

    /** The add menu of a child table that has an import source (行程明细: the customers' cities): taps its item. */
    private static void choose(android.app.Activity activity, String item) {
        // Waits until the latest dialog is a showing support AlertDialog, meaning the add menu is
        // open.
        assertTrue(FlowTestViews.waitFor(activity, () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        android.widget.ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every adapter item whose string form equals the name is tapped; if none match, nothing
        // is tapped and the caller's later wait fails.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) User.tapItem(items, i);
        }
    }

    /** 外出培训 (1003) at its first node, as its user opens it, with the child table's 添加 tapped. */
    private static FlowDetailActivity addToTraining() {
        // Opens flow 1003 at node apply as its user would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1003");
        intent.putExtra("workTitle", "外出培训");
        intent.putExtra("nodeId", "apply");
        final FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        // 杭州 is a seeded trip row; its presence shows the table is loaded before the add is
        // tapped.
        assertTrue(FlowTestViews.waitFor(detail, () -> detail.findViewById(R.id.view_slave_addTv) != null && FlowTestViews.text(detail, "杭州") != null));
        // Waits out the 500 ms double-click guard (30 × 50 ms of looper time) before tapping add.
        FlowTestViews.idle(30);
        User.tap(FlowTestViews.scrolledTo(detail, detail.findViewById(R.id.view_slave_addTv)));
        // The add menu is left open here for the caller's choose.
        return detail;
    }

    /** 多条导入 lists the customers' cities; the rows picked join the flow's 行程明细. */
    @Test
    public void tripRowsImportedFromTheCustomersAreListed() {
        final FlowDetailActivity detail = addToTraining();
        choose(detail, "多条导入");
        // The import screen is built from the very intent the form started, so it gets the same
        // extras.
        Intent open = shadowOf(detail).getNextStartedActivity();
        final com.android.ayplatform.activity.info.InfoSlaveImportActivity pick =
                Robolectric.buildActivity(com.android.ayplatform.activity.info.InfoSlaveImportActivity.class, open).setup().get();
        assertTrue(FlowTestViews.waitFor(pick, () -> FlowTestViews.text(pick, "成都") != null));
        assertTrue(FlowTestViews.text(pick, "全选").isShown()); // the all-check shows before any pick
        // Tapping the all-check selects every listed city.
        User.tap(pick.findViewById(R.id.activity_info_slave_import_allChecked));
        FlowTestViews.idle(30);
        User.tap(pick.findViewById(R.id.view_head_rihgt_submit));
        assertTrue(FlowTestViews.finished(pick));
        // Robolectric does not deliver a finished screen's result, so it is handed back to the
        // form here, as the system would.
        shadowOf(detail).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertTrue(FlowTestViews.waitFor(detail, () -> FlowTestViews.text(detail, "广州") != null));
        // Five trip rows are expected once the import is done.
        assertEquals(5, instance("1003").getJSONObject("slaves").getJSONArray("trip").size());
    }

    /** The library's import screen: a row checked by itself, then 全选, imports each customer's city once. */
    @Test
    public void aRowCheckedBeforeSelectAllIsImportedOnce() {
        final FlowDetailActivity detail = addToTraining();
        choose(detail, "多条导入");
        Intent open = shadowOf(detail).getNextStartedActivity();
        // setClass sends the same intent to the library's import activity, which receives
        // unchanged extras.
        open.setClass(RuntimeEnvironment.getApplication(), com.altano.coreflow.info.InfoSlaveImportActivity.class);
        final com.altano.coreflow.info.InfoSlaveImportActivity pick =
                Robolectric.buildActivity(com.altano.coreflow.info.InfoSlaveImportActivity.class, open).setup().get();
        assertTrue(FlowTestViews.waitFor(pick, () -> FlowTestViews.text(pick, "成都") != null));
        // The row is the RecyclerView's direct child above 成都's text, so the tap reaches the row's
        // check.
        android.view.View row = FlowTestViews.text(pick, "成都");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (android.view.View) row.getParent();
        User.tap(row);
        // Select-all after a single pick must not count 成都 twice.
        User.tap(pick.findViewById(R.id.activity_info_slave_import_allChecked));
        FlowTestViews.idle(30);
        User.tap(pick.findViewById(R.id.view_head_rihgt_submit));
        assertTrue(FlowTestViews.finished(pick));
        // The count is read straight from the server, with no result passed back to the form, and
        // matches the plain select-all case at five.
        assertEquals(5, instance("1003").getJSONObject("slaves").getJSONArray("trip").size());
    }

    /** A city checked, found again by a search and unchecked there, is not imported. */
    @Test
    public void aRowUncheckedAfterASearchIsNotImported() {
        final FlowDetailActivity detail = addToTraining();
        // The count is taken before importing, because a row checked and then unchecked should add
        // nothing.
        int before = instance("1003").getJSONObject("slaves").getJSONArray("trip").size();
        choose(detail, "多条导入");
        Intent open = shadowOf(detail).getNextStartedActivity();
        final com.android.ayplatform.activity.info.InfoSlaveImportActivity pick =
                Robolectric.buildActivity(com.android.ayplatform.activity.info.InfoSlaveImportActivity.class, open).setup().get();
        // Both cities must show, so that the later disappearance of 广州 can prove the search
        // filtered the list.
        assertTrue(FlowTestViews.waitFor(pick, () -> FlowTestViews.text(pick, "成都") != null && FlowTestViews.text(pick, "广州") != null));
        // The first tap checks 成都 in the full list.
        User.tap(cityRow(pick, "成都"));
        User.type((android.widget.EditText) pick.findViewById(R.id.activity_info_slave_import_search_head_edittext), "成都");
        // Waits until the list is filtered down to 成都.
        assertTrue(FlowTestViews.waitFor(pick, () -> FlowTestViews.text(pick, "广州") == null && FlowTestViews.text(pick, "成都") != null));
        // Tapping the same city in the filtered list unchecks it.
        User.tap(cityRow(pick, "成都"));
        FlowTestViews.idle(30);
        User.tap(pick.findViewById(R.id.view_head_rihgt_submit));
        assertTrue(FlowTestViews.finished(pick));
        // An unchanged count shows the unchecked city was not imported.
        assertEquals(before, instance("1003").getJSONObject("slaves").getJSONArray("trip").size());
    }

    /** The import list's row that shows the city. */
    private static android.view.View cityRow(android.app.Activity pick, String city) {
        // The search is limited to the import list and matches by contains; the text view's
        // enclosing row is returned, or null when no row holds the city.
        for (android.widget.TextView tv : FlowTestViews.find(pick.findViewById(R.id.activity_info_slave_import_list), android.widget.TextView.class)) {
            if (tv.getText().toString().contains(city)) return FlowTestViews.row(tv);
        }
        return null;
    }

    /** 批量生成 adds a 行程明细 row for each customer's city, without a pick. */
    @Test
    public void tripRowsGeneratedInBatchAreListed() {
        final FlowDetailActivity detail = addToTraining();
        // 批量生成 starts no screen; the rows are added directly, and the form shows them.
        choose(detail, "批量生成");
        assertTrue(FlowTestViews.waitFor(detail, () -> FlowTestViews.text(detail, "成都") != null));
        // Five rows match the count the import tests reach.
        assertEquals(5, instance("1003").getJSONObject("slaves").getJSONArray("trip").size());
    }

    /**
     * 2001 is the id the new-flow test expects its flow to get.
     */
    private static JSONObject instance() {
        return instance("2001");
    }

    /**
     * Scans the server's instance listing on each call; it returns null when the id is absent.
     */
    private static JSONObject instance(String id) {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if (id.equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }
}
