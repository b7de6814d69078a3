package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.customfilter.CustomFilterActivity;
import com.android.ayplatform.activity.info.BoardActivity;
import com.android.ayplatform.activity.info.LabelChooseActivity;
import com.android.ayplatform.activity.info.Screen;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.wk.dropdownmenulib.view.SingleListView;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragItemRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FLowActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
    }

    /** The app's flow list as the workbench opens it: the to-do label lists the user's flows; a row opens its node. */
    @Test
    public void todoListShowsTheUsersFlowsAndOpensOne() {
        FLowActivity activity = list("看病");
        // 1001 waits on another user: not in this user's to-do list.
        assertNull(FlowTestViews.text(activity, "家中有事"));

        User.tap(FlowTestViews.row(FlowTestViews.text(activity, "看病")));
        FlowTestViews.idle(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FlowDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("instanceId"));
    }

    /** lisi's to-do list of the leave flow holds only leave flows: 家中有事, not wf3's 北京. */
    @Test
    public void listHoldsOnlyTheAppsFlows() {
        FlowTestViews.signIn("lisi");
        assertNull(FlowTestViews.text(list("家中有事"), "北京"));
    }

    /** A row's ⋯ opens the flow's operations; 流程历史 opens the history of that flow up to the node it waits at. */
    @Test
    public void rowMenuOpensTheFlowsHistory() {
        FLowActivity activity = list("看病");
        User.tap(FlowTestViews.row(FlowTestViews.text(activity, "看病")).findViewById(R.id.item_flow_list_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FlowTestViews.idle(2);
        User.tap(FlowTestViews.row(FlowTestViews.find(popup.getContentView(), TextView.class).stream()
                .filter(tv -> "流程历史".contentEquals(tv.getText())).findFirst().get()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("instanceId"));
        final FlowHistoryActivity history = Robolectric.buildActivity(FlowHistoryActivity.class, next).setup().get();
        assertTrue(FlowTestViews.waitFor(history, () -> FlowTestViews.text(history, "填写申请") != null));
    }

    /** A flow the user submits goes to the next node's user: after that user signs in, it is in their to-do list. */
    @Test
    public void submittedFlowIsInTheNextUsersTodoList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1003");
        intent.putExtra("workTitle", "外出培训");
        intent.putExtra("nodeId", "apply");
        final FlowDetailActivity form = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "部门审批") != null));
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(form.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.finished(form));

        FlowTestViews.signIn("lisi");
        assertNotNull(FlowTestViews.text(list("外出培训"), "外出培训"));
    }

    /** 看板 of the leave flow: lanes by 请假类型 counted from the to-do flows; the board lists each lane's own flows. */
    @Test
    public void boardShowsEachLeaveTypeWithItsFlows() {
        final FLowActivity activity = list("看病");
        assertTrue(FlowTestViews.waitFor(activity, () -> activity.findViewById(R.id.activity_info_board_view).isShown()));
        User.tap(activity.findViewById(R.id.activity_info_board_view));
        assertTrue(FlowTestViews.waitFor(activity, () -> lane(activity, "病假") != null));
        View lane = lane(activity, "病假");
        assertEquals("1", ((TextView) lane.findViewById(R.id.item_board_view_count)).getText().toString());
        User.tap(lane);
        final BoardActivity board = Robolectric.buildActivity(BoardActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(FlowTestViews.waitFor(board, () -> FlowTestViews.text(board, "外出培训") != null));
        // 看病 is 病假, 外出培训 事假: each lane lists its one flow.
        List<List<String>> lanes = new ArrayList<>();
        for (DragItemRecyclerView column : FlowTestViews.find(board.getWindow().getDecorView(), DragItemRecyclerView.class)) {
            List<String> flows = new ArrayList<>();
            for (Object flow : ((DragItemAdapter) column.getAdapter()).getItemList()) flows.add(((FlowData) flow).getKey_column_value());
            lanes.add(flows);
        }
        assertEquals("[[看病], [外出培训]]", lanes.toString());
    }

    /** ⇅ names the app's sorts: 开始日期 (ascending) lists 看病 (12-04) before 外出培训 (12-10), which the default, newest first, lists first. */
    @Test
    public void aSortChosenFromTheMenuOrdersTheList() {
        final FLowActivity activity = list("外出培训");
        assertEquals(Arrays.asList("外出培训", "看病"), keys(activity));
        User.tap(((ViewGroup) activity.findViewById(R.id.activity_info_menu)).getChildAt(1));
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "开始日期") != null));
        User.tapItem(FlowTestViews.find(activity.getWindow().getDecorView(), SingleListView.class).get(0), 1);
        assertTrue(FlowTestViews.waitFor(activity, () -> Arrays.asList("看病", "外出培训").equals(keys(activity))));
    }

    /** ▽ → 新建筛选 offers the flow's fields; the filter saved (请假事由 等于 看病) lists only 看病, and the list opened again offers it under 自定义筛选. */
    @Test
    public void aCustomFilterIsSavedListedAndApplied() {
        final FLowActivity activity = list("外出培训");
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(((ViewGroup) activity.findViewById(R.id.activity_info_menu)).getChildAt(2));
        Intent open = shadowOf(activity).getNextStartedActivity();
        final CustomFilterActivity filter = Robolectric.buildActivity(CustomFilterActivity.class, open).setup().get();
        Screen.tapText(filter.getWindow().getDecorView(), "请假事由");
        FlowTestViews.waitFor(filter, () -> !FlowTestViews.find(filter.getWindow().getDecorView(), EditText.class).isEmpty());
        User.type(FlowTestViews.find(filter.getWindow().getDecorView(), EditText.class).get(0), "看病");
        Screen.scrollAndTap(filter.findViewById(R.id.activity_custom_filter_submit));
        FlowTestViews.idle(2);
        User.type(FlowTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).get(0), "看病的");
        Screen.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(FlowTestViews.finished(filter));
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertTrue(FlowTestViews.waitFor(activity, () -> Arrays.asList("看病").equals(keys(activity))));
        assertEquals("看病的", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());

        final FLowActivity again = list("外出培训");
        FlowTestViews.idle(30);
        User.tap(again.findViewById(R.id.head_title_layout));
        Intent choose = shadowOf(again).getNextStartedActivity();
        LabelChooseActivity chooser = Robolectric.buildActivity(LabelChooseActivity.class, choose).setup().get();
        assertNotNull(FlowTestViews.text(chooser, "自定义筛选"));
        Screen.tapText(chooser.getWindow().getDecorView(), "看病的");
        shadowOf(again).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertTrue(FlowTestViews.waitFor(again, () -> Arrays.asList("看病").equals(keys(again))));
    }

    /**
     * 新建筛选 offers the flow's steps and the date scopes: 当前步骤 包含 部门审批 and 发起时间 范围 当天 list only 看病, at that
     * step and started today (外出培训, started today too, waits at 填写申请; 家中有事 at 部门审批 was started earlier).
     */
    @Test
    public void aFilterByStepAndDateScopeListsOnlyThoseFlows() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("1002".equals(((com.alibaba.fastjson.JSONObject) o).getString("instance_id"))
                    || "1003".equals(((com.alibaba.fastjson.JSONObject) o).getString("instance_id"))) ((com.alibaba.fastjson.JSONObject) o).put("created_at", today);
        }
        final FLowActivity activity = list("外出培训");
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(((ViewGroup) activity.findViewById(R.id.activity_info_menu)).getChildAt(2));
        Intent open = shadowOf(activity).getNextStartedActivity();
        final CustomFilterActivity filter = Robolectric.buildActivity(CustomFilterActivity.class, open).setup().get();
        View screen = filter.getWindow().getDecorView();
        String[][] rules = {{"当前步骤", null, "部门审批"}, {"发起时间", "范围", "当天"}};
        for (int i = 0; i < rules.length; i++) {
            android.widget.ExpandableListView fields = FlowTestViews.find(screen, android.widget.ExpandableListView.class).get(0);
            fields.setSelection(fields.getCount() - 1); // scrolled down to 更多
            FlowTestViews.layout(filter);
            if (FlowTestViews.text(filter, rules[i][0]) == null) Screen.tapText(screen, "更多");
            FlowTestViews.idle(2);
            FlowTestViews.layout(filter);
            Screen.tapText(screen, rules[i][0]); // from 更多 into the rules
            FlowTestViews.idle(2);
            Screen.tapText(screen, rules[i][0]); // the rule opened
            FlowTestViews.waitFor(filter, () -> !values(filter).isEmpty());
            if (rules[i][1] != null) Screen.tapText(screen, rules[i][1]);
            FlowTestViews.idle(2);
            Screen.scrollAndTap(values(filter).get(values(filter).size() - 1)); // the rule opened last, above 更多
            FlowTestViews.idle(2);
            Screen.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), rules[i][2]);
            User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.radioui_submitTextView));
            FlowTestViews.idle(2);
        }
        Screen.scrollAndTap(filter.findViewById(R.id.activity_custom_filter_submit));
        FlowTestViews.idle(2);
        User.type(FlowTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).get(0), "今天审批的");
        Screen.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(FlowTestViews.finished(filter));
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        assertTrue(FlowTestViews.waitFor(activity, () -> Arrays.asList("看病").equals(keys(activity))));
    }

    /**
     * A row shows what the flow's rules compute: 看病's 病假 in its colour rule's colour, its overdue mark (past its
     * deadline), and 外出培训, which the user consigned to 李四, (已委托).
     */
    @Test
    public void rowsShowTheirColourOverdueAndConsignMarks() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("1003".equals(((com.alibaba.fastjson.JSONObject) o).getString("instance_id"))) ((com.alibaba.fastjson.JSONObject) o).put("consign",
                    new com.alibaba.fastjson.JSONObject().fluentPut("from", "zhangsan").fluentPut("to", "lisi").fluentPut("status", "untreated"));
        }
        final FLowActivity activity = list("看病");
        View sick = FlowTestViews.row(FlowTestViews.text(activity, "看病"));
        TextView type = (TextView) sick.findViewById(R.id.item_flow_list_firstField);
        assertEquals("病假", type.getText().toString());
        assertEquals(android.graphics.Color.WHITE, type.getCurrentTextColor());
        TextView overdue = (TextView) sick.findViewById(R.id.item_flow_status_TextView);
        assertTrue(overdue.isShown());
        assertEquals(android.graphics.Color.parseColor("#ff4c4c"), overdue.getCurrentTextColor());
        View training = FlowTestViews.row(FlowTestViews.text(activity, "外出培训"));
        assertEquals("(已委托)", ((TextView) training.findViewById(R.id.item_flow_entrust_status)).getText().toString());
        assertTrue(training.findViewById(R.id.item_flow_entrust_status).isShown());
        assertTrue(!training.findViewById(R.id.item_flow_status_TextView).isShown());
    }

    /** The shown value views of the filter's rules (what a user taps to pick a rule's value), in screen order. */
    private static List<TextView> values(CustomFilterActivity filter) {
        List<TextView> values = new ArrayList<>();
        for (TextView tv : FlowTestViews.find(filter.getWindow().getDecorView(), TextView.class)) {
            if (tv.getId() == R.id.item_filter_textView) values.add(tv);
        }
        return values;
    }

    /** The board's lane with the title (not a list row that shows the same value). */
    private static View lane(FLowActivity activity, String title) {
        for (TextView tv : FlowTestViews.find(activity.getWindow().getDecorView(), TextView.class)) {
            if (title.contentEquals(tv.getText()) && FlowTestViews.row(tv).findViewById(R.id.item_board_view_count) != null) return FlowTestViews.row(tv);
        }
        return null;
    }

    /** The label of the title's chooser that reads the text, once the list shows its first label. */
    private static void chooseLabel(final FLowActivity activity, String name) {
        assertTrue(FlowTestViews.waitFor(activity, () -> "待办工作".contentEquals(((TextView) activity.findViewById(R.id.head_title)).getText())));
        FlowTestViews.idle(30);
        User.tap(activity.findViewById(R.id.head_title_layout));
        Intent choose = shadowOf(activity).getNextStartedActivity();
        LabelChooseActivity chooser = Robolectric.buildActivity(LabelChooseActivity.class, choose).setup().get();
        assertNotNull(FlowTestViews.text(chooser, "公共筛选"));
        assertNotNull(FlowTestViews.text(chooser, "更多"));
        Screen.tapText(chooser.getWindow().getDecorView(), name);
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /** 公共筛选 → 全部工作 lists every leave flow the user takes part in: the one waiting on lisi as well as his to-do ones. */
    @Test
    public void thePublicLabelListsEveryFlowTheUserTakesPartIn() {
        final FLowActivity activity = list("看病");
        chooseLabel(activity, "全部工作");
        assertTrue(FlowTestViews.waitFor(activity, () -> Arrays.asList("外出培训", "看病", "家中有事").equals(keys(activity))));
    }

    /** 更多 → 抄送我的 lists the flows copied to the user as copies (no ⋯); one opens without the operations menu. */
    @Test
    public void aFlowCopiedToTheUserIsListedAsACopyAndOpensWithoutOperations() {
        FlowTestViews.signIn("wangwu");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FLowActivity.class);
        intent.putExtra("title", "请假申请");
        intent.putExtra("currentURL", "leave");
        final FLowActivity activity = Robolectric.buildActivity(FLowActivity.class, intent).setup().get();
        chooseLabel(activity, "抄送我的");
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "家中有事") != null));
        View row = FlowTestViews.row(FlowTestViews.text(activity, "家中有事"));
        assertTrue(!row.findViewById(R.id.item_flow_list_more).isShown());
        User.tap(row);
        FlowTestViews.idle(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("sendCopy", next.getStringExtra("labelName"));
        final FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class, next).setup().get();
        assertTrue(FlowTestViews.waitFor(detail, () -> FlowTestViews.text(detail, "请假类型") != null));
        assertTrue(!detail.findViewById(R.id.more).isShown());
    }

    /** The key values of the list's rows, in the order shown. */
    private static List<String> keys(FLowActivity activity) {
        FlowFragment fragment = (FlowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_info_listView);
        List<String> keys = new ArrayList<>();
        if (fragment != null) for (FlowData data : fragment.mData) keys.add(data.getKey_column_value());
        return keys;
    }

    /** The flow list of the leave flow as the workbench opens it, once it shows the text. */
    private static FLowActivity list(final String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FLowActivity.class);
        intent.putExtra("title", "请假申请");
        intent.putExtra("currentURL", "leave");
        final FLowActivity activity = Robolectric.buildActivity(FLowActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, text) != null));
        return activity;
    }
}
