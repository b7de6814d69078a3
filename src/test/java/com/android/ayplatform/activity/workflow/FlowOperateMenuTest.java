package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlowOperateMenuTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
    }

    /** "打印" in a flow's "more" menu prints, on the terminal's printer, the flow's fields with their values and who printed it. */
    @Test
    public void printMenuPrintsTheFlow() throws Exception {
        final FlowDetailActivity activity = open();
        final ByteArrayOutputStream paper = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(paper, true, "UTF-8"));
        try {
            FlowTestViews.menu(activity, "打印");
            FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
                public boolean ok() {
                    return new String(paper.toByteArray(), StandardCharsets.UTF_8).contains("扫一扫获取完整信息");
                }
            });
        } finally {
            System.setOut(out);
        }
        String printed = paper.toString("UTF-8");
        assertTrue(printed, printed.startsWith("示例企业\n\n请假申请\n\n请假事由：家中有事\n请假天数：2\n开始日期：2026-12-03\n"
                + "请假类型：事假\n审批意见：\n\n打印人：张三\n"));
    }

    /** "抄送" in the "more" menu opens the organization picker; the colleague picked is stored as a copy-to user of the flow. */
    @Test
    public void copyToMenuSendsTheFlowToThePickedColleague() throws Exception {
        final FlowDetailActivity activity = open();
        FlowTestViews.menu(activity, "抄送");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity", picker.getComponent().getClassName());

        OrgColleaguesEntity colleague = new OrgColleaguesEntity();
        colleague.setId("wangwu");
        colleague.setName(Collections.singletonList("王五"));
        ArrayList<OrgColleaguesEntity> whiteList = new ArrayList<>();
        whiteList.add(colleague);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", whiteList));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return instance().getJSONArray("copy_to") != null;
            }
        }));
        assertEquals("[\"wangwu\"]", instance().getJSONArray("copy_to").toJSONString());
        assertTrue(FlowTestViews.finished(activity));
    }

    /** "委托" in the handler's "more" menu opens the organization picker; the flow is consigned to the colleague picked. */
    @Test
    public void entrustMenuConsignsTheFlowToThePickedColleague() {
        FlowTestViews.signIn("lisi");
        final FlowDetailActivity activity = open();
        FlowTestViews.menu(activity, "委托");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        OrgColleaguesEntity colleague = new OrgColleaguesEntity();
        colleague.setId("wangwu");
        colleague.setName(Collections.singletonList("王五"));
        ArrayList<OrgColleaguesEntity> whiteList = new ArrayList<>();
        whiteList.add(colleague);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", whiteList));
        FlowTestViews.idle(2);
        for (TextView tv : FlowTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) User.tap(tv);
        }
        assertTrue(FlowTestViews.waitFor(activity, () -> instance().getJSONObject("consign") != null));
        assertEquals("lisi", instance().getJSONObject("consign").getString("from"));
        assertEquals("wangwu", instance().getJSONObject("consign").getString("to"));
    }

    /** "删除" in the creator's "more" menu, confirmed, deletes the flow: it is gone and the detail closes. */
    @Test
    public void deleteMenuDeletesTheCreatorsFlow() {
        FlowDetailActivity activity = open();
        FlowTestViews.menu(activity, "删除");
        confirm(null);
        assertTrue(FlowTestViews.finished(activity));
        assertNull(instance("1001"));
    }

    /** "中断" with a reason stops the creator's running flow; on the stopped flow "恢复" with a reason runs it again. */
    @Test
    public void interruptMenuStopsTheFlowAndResumeRunsItAgain() {
        FlowDetailActivity activity = open();
        FlowTestViews.menu(activity, "中断");
        confirm("资料不全");
        assertTrue(FlowTestViews.finished(activity));
        assertEquals("interrupt", instance().getString("status"));
        activity = open();
        FlowTestViews.menu(activity, "恢复");
        confirm("已补齐");
        assertTrue(FlowTestViews.finished(activity));
        assertEquals("running", instance().getString("status"));
    }

    /** "取回" on a flow the user sent on (his step, as the list gives it), before its next handler acted, brings it back to him. */
    @Test
    public void getBackMenuBringsTheFlowBackToItsSender() {
        FlowDetailActivity activity = open("leave", "1001", "approve", "apply");
        FlowTestViews.menu(activity, "取回");
        confirm(null);
        assertTrue(FlowTestViews.finished(activity));
        assertEquals("apply", instance().getString("node_id"));
        assertEquals("zhangsan", instance().getString("handler"));
    }

    /** A 抄送 moves nothing: its sender is still offered "取回" after it, which brings the flow back to him. */
    @Test
    public void getBackMenuStillBringsTheFlowBackAfterACopy() {
        FlowDetailActivity activity = open("leave", "1001", "approve", "apply");
        FlowTestViews.menu(activity, "抄送");
        OrgColleaguesEntity colleague = new OrgColleaguesEntity();
        colleague.setId("lisi");
        colleague.setName(Collections.singletonList("李四"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("whiteList", new ArrayList<>(Collections.singletonList(colleague))));
        assertTrue(FlowTestViews.finished(activity));
        activity = open("leave", "1001", "approve", "apply");
        FlowTestViews.menu(activity, "取回");
        confirm(null);
        assertTrue(FlowTestViews.finished(activity));
        assertEquals("apply", instance().getString("node_id"));
        assertEquals("zhangsan", instance().getString("handler"));
    }

    /** The colleague a flow is entrusted to accepts it in its "more" menu: the flow is his to handle (his to-do). */
    @Test
    public void acceptEntrustMenuGivesTheFlowToTheColleague() {
        FlowDetailActivity activity = open("wf3", "inst9", "node2", null);
        FlowTestViews.menu(activity, "接受委托");
        confirm(null);
        assertTrue(FlowTestViews.finished(activity));
        assertEquals("accept", instance("inst9").getJSONObject("consign").getString("status"));
        assertEquals("zhangsan", instance("inst9").getString("handler"));
    }

    /** The colleague refuses the entrusted flow: it stays with the one who entrusted it. */
    @Test
    public void refuseEntrustMenuLeavesTheFlowWithTheEntruster() {
        FlowDetailActivity activity = open("wf3", "inst9", "node2", null);
        FlowTestViews.menu(activity, "拒绝委托");
        confirm(null);
        assertTrue(FlowTestViews.finished(activity));
        assertEquals("refuse", instance("inst9").getJSONObject("consign").getString("status"));
        assertEquals("lisi", instance("inst9").getString("handler"));
    }

    /** The one who entrusted a flow cancels it while unanswered: it stays his, and the colleague is offered nothing more. */
    @Test
    public void cancelEntrustMenuTakesTheEntrustBack() {
        FlowTestViews.signIn("lisi");
        FlowDetailActivity activity = open("wf3", "inst9", "node2", null);
        FlowTestViews.menu(activity, "取消委托");
        confirm(null);
        assertTrue(FlowTestViews.finished(activity));
        assertEquals("cancel", instance("inst9").getJSONObject("consign").getString("status"));
        assertEquals("lisi", instance("inst9").getString("handler"));
    }

    /** A work past its deadline offers its handler "逾期", which tells him so. */
    @Test
    public void overdueMenuWarnsTheHandler() {
        FlowDetailActivity activity = open("leave", "1002", "approve", null);
        FlowTestViews.menu(activity, "逾期");
        assertTrue(FlowTestViews.waitFor(activity, () -> "当前工作已逾期，请尽快处理。".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Confirms the operation's dialog, with the reason typed when one is given. */
    private static void confirm(String reason) {
        FlowTestViews.idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (reason != null) ((EditText) dialog.findViewById(R.id.et_msg)).setText(reason);
        for (TextView tv : FlowTestViews.find(dialog.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) User.tap(tv);
        }
    }

    /** The creator's flow 1001, waiting on another user, opened from the list. */
    private static FlowDetailActivity open() {
        return open("leave", "1001", "approve", null);
    }

    /** A flow opened as the list opens it: its node and the user's last step. */
    private static FlowDetailActivity open(String workflowId, String instanceId, String nodeId, String stepId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", workflowId);
        intent.putExtra("instanceId", instanceId);
        intent.putExtra("workTitle", "");
        intent.putExtra("nodeId", nodeId);
        if (stepId != null) intent.putExtra("stepid", stepId);
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return activity.findViewById(R.id.more).getVisibility() == View.VISIBLE && !activity.operateEntities.isEmpty();
            }
        }));
        return activity;
    }

    private static JSONObject instance() {
        return instance("1001");
    }

    private static JSONObject instance(String id) {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if (id.equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }
}
