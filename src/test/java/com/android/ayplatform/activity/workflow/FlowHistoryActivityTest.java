/*
 * Robolectric tests that open FlowDetailActivity and FlowHistoryActivity with intents against the
 * stub BackendServer, which runs in process. They then check both the stored instance and the rows
 * the history screen shows. The first test acts as zhangsan on instance 1003 of workflow "leave".
 * It copies the flow, consigns it, then edits a field and saves. After each step it waits until
 * the instance's "history" array reaches the expected size, and finally expands the history rows
 * to find those entries. The second test expands the first node in the history of instance 1001
 * and looks for its handler.
 */
package com.android.ayplatform.activity.workflow;

import com.android.ayplatform.User;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.view.WREditText;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import stub.backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlowHistoryActivityTest {

    /**
     * The server starts once for the class, and each test calls reset so it begins from the same
     * seeded data.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /**
     * The operations on a flow write its history: a copy (抄送给 the one picked), a consign (委托给), a save of changed
     * fields (修改了工作, with the field's old and new value).
     */
    @Test
    public void operationsOnTheFlowAreWrittenToItsHistory() {
        // Reset first so the history of 1003 starts empty; the expected sizes 1, 2 and 3 below
        // depend on that.
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1003");
        intent.putExtra("workTitle", "外出培训");
        intent.putExtra("nodeId", "apply");
        final FlowDetailActivity flow = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        // The menu lists only operations that have loaded, so the test waits for both the
        // next-step label and a non-empty operateEntities before opening it.
        assertTrue(FlowTestViews.waitFor(flow, () -> FlowTestViews.text(flow, "部门审批 (下一步)") != null && !flow.operateEntities.isEmpty()));
        // Each row gives the menu label, the colleague's id and the colleague's display name.
        for (String[] op : new String[][]{{"抄送", "wangwu", "王五"}, {"委托", "lisi", "李四"}}) {
            FlowTestViews.menu(flow, op[0]);
            // The menu item starts the organization picker for a result; the test answers it
            // directly with a one-item "whiteList", as the picker would.
            Intent picker = shadowOf(flow).getNextStartedActivityForResult().intent;
            OrgColleaguesEntity colleague = new OrgColleaguesEntity();
            colleague.setId(op[1]);
            colleague.setName(Collections.singletonList(op[2]));
            ArrayList<OrgColleaguesEntity> whiteList = new ArrayList<>(Collections.singletonList(colleague));
            shadowOf(flow).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", whiteList));
            FlowTestViews.idle(2);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A confirm dialog may or may not be showing after the picker returns; when none is
            // shown the loop runs over an empty list and taps nothing.
            for (TextView tv : dialog == null || !dialog.isShowing() ? new ArrayList<TextView>() : FlowTestViews.find(dialog.getWindow().getDecorView(), TextView.class)) {
                if ("确定".equals(tv.getText().toString())) User.tap(tv);
            }
            // Each operation adds one entry: the copy makes the size 1, and the consign after it
            // makes it 2.
            int entries = "抄送".equals(op[0]) ? 1 : 2;
            assertTrue(FlowTestViews.waitFor(flow, () -> instance("1003").getJSONArray("history").size() == entries));
        }
        // Types 3 into the second WREditText on the form, which is the change the save records.
        FlowTestViews.find(flow.getWindow().getDecorView(), WREditText.class).get(1).getWriteEdt().setText("3");
        FlowTestViews.idle(30);
        User.tap(flow.findViewById(R.id.flow_detail_save_Button));
        // The save writes the third entry, "修改了工作".
        assertTrue(FlowTestViews.waitFor(flow, () -> instance("1003").getJSONArray("history").size() == 3));

        Intent history = new Intent(RuntimeEnvironment.getApplication(), FlowHistoryActivity.class);
        history.putExtra("workflowId", "leave");
        history.putExtra("instanceId", "1003");
        final FlowHistoryActivity activity = Robolectric.buildActivity(FlowHistoryActivity.class, history).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "填写申请") != null));
        // History rows open collapsed, so tapping the row that holds the title expands it.
        for (TextView title : FlowTestViews.find(activity.getWindow().getDecorView(), TextView.class)) {
            if ("填写申请".equals(title.getText().toString())) User.tap((View) title.getParent());
        }
        // A layout pass after expanding lets the newly shown rows be found and scrolled to.
        FlowTestViews.layout(activity);
        assertNotNull(FlowTestViews.text(activity, "抄送给王五"));
        assertNotNull(FlowTestViews.text(activity, "委托给李四"));
        // The change entry is scrolled into view and expanded; it should then list the changed
        // field by name.
        User.tap((View) FlowTestViews.scrolledTo(activity, FlowTestViews.text(activity, "修改了工作")).getParent());
        FlowTestViews.layout(activity);
        assertNotNull(FlowTestViews.scrolledToText(activity, "请假天数"));
    }

    /**
     * Scans the stub's "workflow"/"instances" list for a matching instance_id and returns null
     * when there is none.
     */
    private static JSONObject instance(String id) {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if (id.equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }

    /** The history the operate menu opens: each passed node, and who handled it. */
    @Test
    public void historyShowsThePassedNodesAndTheirHandlers() {
        BackendServer.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowHistoryActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1001");
        final FlowHistoryActivity activity = Robolectric.buildActivity(FlowHistoryActivity.class, intent).setup().get();
        // This anonymous Check does the same job as the lambdas used elsewhere: waitFor polls it
        // until it returns true.
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "填写申请") != null;
            }
        }));
        // A finished node opens collapsed; tapping its title shows who handled it.
        User.tap((android.view.View) FlowTestViews.text(activity, "填写申请").getParent());
        FlowTestViews.layout(activity);
        assertNotNull(FlowTestViews.text(activity, "张三"));
    }
}
