package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;

import com.android.ayplatform.view.WREditText;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules a flow form applies as it is filled (the seed's expense flow: a note shown above 1000, a next node with two users). */
@RunWith(RobolectricTestRunner.class)
public class FlowDetailRulesTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
    }

    /** A field with a display rule on another field stays hidden until the value typed there meets the rule, and hides again. */
    @Test
    public void displayRuleShowsTheFieldOnlyWhileItsSourceHoldsIt() {
        final FlowDetailActivity activity = start();
        assertNull(FlowTestViews.text(activity, "大额说明"));
        final WREditText amount = FlowTestViews.find(activity.getWindow().getDecorView(), WREditText.class).get(0);
        amount.getWriteEdt().setText("500");
        FlowTestViews.idle(10);
        FlowTestViews.layout(activity);
        assertNull(FlowTestViews.text(activity, "大额说明"));
        amount.getWriteEdt().setText("2000");
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "大额说明") != null;
            }
        }));
        amount.getWriteEdt().setText("800");
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "大额说明") == null;
            }
        }));
    }

    /** A child table with a display rule on the amount (发票明细, above 1000) shows only while the amount typed meets it. */
    @Test
    public void childTableShowsOnlyWhileItsRuleHolds() {
        final FlowDetailActivity activity = start();
        final WREditText amount = FlowTestViews.find(activity.getWindow().getDecorView(), WREditText.class).get(0);
        amount.getWriteEdt().setText("500");
        FlowTestViews.idle(30);
        assertNull(FlowTestViews.text(activity, "发票明细"));
        amount.getWriteEdt().setText("2000");
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "发票明细") != null));
        amount.getWriteEdt().setText("800");
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "发票明细") == null));
    }

    /**
     * Submit offers the next node with the users the server names for it, as the picker's range; the user chosen
     * there is the one the flow is sent to.
     */
    @Test
    public void nextNodeGoesToTheUserChosenAmongThoseOffered() {
        final FlowDetailActivity activity = start();
        FlowTestViews.find(activity.getWindow().getDecorView(), WREditText.class).get(0).getWriteEdt().setText("500");
        FlowTestViews.idle(30); // the amount is a field the next step listens to: the answer to it draws the next nodes again
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "财务审核 (下一步)") != null;
            }
        }));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return activity.findViewById(R.id.org_add_user_imageView) != null;
            }
        }));
        User.tap(activity.findViewById(R.id.org_add_user_imageView));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrganizationStructureActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<OrgColleaguesEntity> offered = picker.getParcelableArrayListExtra("rangeWhiteList");
        assertEquals(2, offered.size());
        assertEquals("lisi", offered.get(0).getId());
        assertEquals("wangwu", offered.get(1).getId());

        ArrayList<OrgColleaguesEntity> chosen = new ArrayList<>();
        chosen.add(offered.get(1));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", chosen));
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(activity.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "check".equals(instance().getString("node_id"));
            }
        }));
        assertEquals("wangwu", instance().getString("handler"));
        assertTrue(FlowTestViews.finished(activity));
    }

    /**
     * Above 1000 the amount, a field the next step listens to, asks again for the next nodes: 财务审核 (one of its two
     * users picked) and 总经理审批 (市场部, 赵六 on its blacklist); the flow goes to each in turn, to its handler.
     */
    @Test
    public void largeAmountGoesToTwoNextNodesEachToItsHandler() {
        final FlowDetailActivity activity = start();
        WREditText amount = FlowTestViews.find(activity.getWindow().getDecorView(), WREditText.class).get(0);
        amount.getWriteEdt().setText("500");
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "财务审核 (下一步)") != null));
        assertNull(FlowTestViews.text(activity, "总经理审批 (下一步)"));
        amount.getWriteEdt().setText("2000");
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "总经理审批 (下一步)") != null
                && FlowTestViews.text(activity, "市场部") != null && FlowTestViews.text(activity, "赵六") != null));
        FlowTestViews.idle(30);
        assertTrue(FlowTestViews.waitFor(activity, () -> activity.findViewById(R.id.org_add_user_imageView) != null));
        User.tap(FlowTestViews.scrolledTo(activity, activity.findViewById(R.id.org_add_user_imageView)));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ArrayList<OrgColleaguesEntity> chosen = new ArrayList<>();
        chosen.add((OrgColleaguesEntity) picker.getParcelableArrayListExtra("rangeWhiteList").get(0));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", chosen));
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(activity.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(activity, () -> "check".equals(instance().getString("node_id"))));
        assertEquals("lisi", instance().getString("handler"));

        FlowTestViews.signIn("lisi");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "expense");
        intent.putExtra("instanceId", "2001");
        intent.putExtra("workTitle", "2000");
        intent.putExtra("nodeId", "check");
        final FlowDetailActivity check = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(check, () -> FlowTestViews.text(check, "总经理审批 (下一步)") != null && FlowTestViews.text(check, "王五") != null));
        FlowTestViews.idle(30);
        User.tap(check.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(check, () -> "boss".equals(instance().getString("node_id"))));
        assertEquals("wangwu", instance().getString("handler"));
    }

    /** A leave of more than three days needs its trip rows: the child table turns required, and the submit is refused naming it. */
    @Test
    public void longLeaveIsRefusedWithoutItsTripRows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("workTitle", "请假申请");
        intent.putExtra("action", 1);
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "行程明细") != null));
        List<WREditText> values = FlowTestViews.find(activity.getWindow().getDecorView(), WREditText.class);
        values.get(0).getWriteEdt().setText("培训");
        values.get(1).getWriteEdt().setText("5");
        assertTrue(FlowTestViews.waitFor(activity, () -> activity.nodes.get(0).slaves.get(0).required));
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(activity.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(activity, () -> "请填写【行程明细】".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("apply", instance().getString("node_id"));
    }

    /** The instance the test started (the seed's next id). */
    private static JSONObject instance() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("2001".equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }

    /** A new expense flow as the list's "new" button starts it, once its form has shown. */
    private static FlowDetailActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "expense");
        intent.putExtra("workTitle", "报销申请");
        intent.putExtra("action", 1);
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "报销金额") != null;
            }
        }));
        return activity;
    }
}
