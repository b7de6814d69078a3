package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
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

    /** The creator's flow 1001, waiting on another user, opened from the list. */
    private static FlowDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1001");
        intent.putExtra("workTitle", "家中有事");
        intent.putExtra("nodeId", "approve");
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return activity.findViewById(R.id.more).getVisibility() == View.VISIBLE && !activity.operateEntities.isEmpty();
            }
        }));
        return activity;
    }

    private static JSONObject instance() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("1001".equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }
}
