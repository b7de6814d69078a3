/*
 * Tests MainActivity's portal tab against the stub BackendServer, with one running leave flow
 * seeded in @Before as the user's to-do. Each test builds the main screen and waits for texts from
 * the component list. Taps go through HomeWorkBenchFragmentTest.tap, which first lays the window
 * out again, because texts() leaves views laid out at its own fixed 480x4000 size. What a tap
 * causes is read from the shadow's next started Intent, from the latest popup window, or from the
 * server's lists. texts, find and collect all walk only visible views, so anything hidden or gone
 * is skipped.
 */
package com.android.ayplatform.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.portal.PortalSwitchActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePortalFragmentTest {

    @Before
    public void login() {
        Account.login("zhangsan");
        // The work component is expected to list this to-do, as 请假申请-王五.
        HomeWorkBenchFragmentTest.flow("2901", "leave", "approve", "running", "wangwu", "zhangsan", "2026-12-20 09:00:00");
    }

    /**
     * The portal tab shows the current portal's components with what they load (the work waiting at the user, the apps);
     * its quick start opens the shortcut menu; switching shows the other portal.
     */
    @Test
    public void showsTheComponentsAndSwitchesPortal() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final TextView title = main.findViewById(R.id.portal_title);
        // The title of the current portal must show before the components are read.
        Account.waitFor(() -> "企业门户".equals(title.getText().toString()));
        final AYSwipeRecyclerView components = main.findViewById(R.id.componentRecycler);
        // The work component lists the to-do flows, the app start component its apps.
        Account.waitFor(() -> texts(components).contains("请假申请-王五") && texts(components).contains("客户信息"));
        List<String> shown = texts(components);
        assertTrue(shown.toString(), shown.contains("工作台") && shown.contains("消息提醒"));

        // The quick start opens the shortcut menu at the second tap; a kept record opens its detail.
        HomeWorkBenchFragmentTest.tap(main.findViewById(R.id.action_quick_start));
        HomeWorkBenchFragmentTest.tap(main.findViewById(R.id.action_quick_start));
        // Taken from the shadow application's latest popup window, so this is the menu shown by
        // the second tap.
        final GridView kept = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.workbench_menu_gridview_add);
        // The menu holds two kept entries: index 0 is a record and index 1 is a workflow app, as
        // the next test uses it.
        Account.waitFor(() -> kept.getChildCount() == 2);
        User.tapItem(kept, 0);
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("customer", record.getStringExtra("appId"));
        assertEquals("1", record.getStringExtra("instanceId"));

        HomeWorkBenchFragmentTest.tap(main.findViewById(R.id.portal_header_view_switch));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PortalSwitchActivity.class.getName(), open.getComponent().getClassName());
        // The switch screen is told that the current portal is p1, the one shown before switching.
        assertEquals("p1", open.getStringExtra("currentPortalId"));

        // The switch screen makes p2 current on the server and returns OK.
        BackendServer.get().data("portal").put("currentPortal", "p2");
        // The returned Intent is empty, so the new portal can only come from the server's data
        // changed just above. That is why the server is changed before the result is delivered.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent());
        Account.waitFor(() -> "销售门户".equals(title.getText().toString()) && texts(components).contains("供应商"));
        // The first portal's component 消息提醒 must be gone once the second portal shows.
        assertTrue(!texts(components).contains("消息提醒"));
    }

    /** A kept flow app (a favourite of type workflow) in the quick start menu starts a new flow of it. */
    @Test
    public void keptFlowAppStartsANewFlow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        HomeWorkBenchFragmentTest.tap(main.findViewById(R.id.action_quick_start));
        HomeWorkBenchFragmentTest.tap(main.findViewById(R.id.action_quick_start));
        final GridView kept = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.workbench_menu_gridview_add);
        Account.waitFor(() -> kept.getChildCount() == 2);
        User.tapItem(kept, 1);
        Intent flow = shadowOf(main).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("leave", flow.getStringExtra("workflowId"));
        // The instance count before the detail screen opens. The new flow is expected to be
        // appended, so it is read back at index before.
        int before = BackendServer.get().list("workflow", "instances").size();
        // The built screen is not kept; only its effect on the server's instances is checked.
        Robolectric.buildActivity(FlowDetailActivity.class, flow).setup().visible();
        Account.waitFor(() -> BackendServer.get().list("workflow", "instances").size() == before + 1);
        JSONObject started = BackendServer.get().list("workflow", "instances").getJSONObject(before);
        assertEquals("leave", started.getString("workflow_id"));
        assertEquals("zhangsan", started.getString("created_by"));
    }

    /** A home to-do with a deadline: its 超时 tip tells how long it has left; its 催办 tip the urge. */
    @Test
    public void todoTipsTellTheDeadlineAndTheUrge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final View components = main.findViewById(R.id.componentRecycler);
        Account.waitFor(() -> texts(components).contains("2026-12-05 09:00:00"));
        String outTime = tip(main, "2026-12-05 09:00:00", R.id.outTimeTip);
        // Only the form "N天N小时后超时" is matched; the day and hour numbers are not fixed.
        assertTrue(outTime, outTime.matches("\\d+天\\d+小时后超时"));
        assertEquals("赵六 : 下周出发，请尽快审批", tip(main, "2026-12-05 09:00:00", R.id.impelTip));
    }

    /** Taps the tip of the home to-do got at the time; the text its pop-up shows. */
    private static String tip(MainActivity main, String time, int tipId) {
        // The precondition is that a visible text view shows the time; otherwise find returns null
        // and the parent walk fails. The walk climbs from that view until an ancestor holds the
        // tip, which picks the tip of that same to-do row.
        View row = find(main.findViewById(R.id.componentRecycler), time);
        while (row.findViewById(tipId) == null) row = (View) row.getParent();
        HomeWorkBenchFragmentTest.scrollTo(row.findViewById(tipId));
        User.tap(row.findViewById(tipId));
        // The tip's text is read from the latest popup window, which is the one the tap just
        // opened.
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        return ((TextView) popup.findViewById(R.id.tips_text)).getText().toString();
    }

    /** The shown text view with the text. */
    private static View find(View root, String text) {
        // A depth-first, pre-order search. A view that is not VISIBLE ends the search of its whole
        // subtree, and the first match found in child order wins.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Measures and lays out root at an exact 480 by 4000 before reading it, so lists bind and lay
     * out rows for that tall area and their texts can be collected. The texts come back in
     * pre-order, parents before children, in child order. Other tests reuse this method.
     */
    public static List<String> texts(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Hidden subtrees add nothing. A TextView's own text is added before its children are visited.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
