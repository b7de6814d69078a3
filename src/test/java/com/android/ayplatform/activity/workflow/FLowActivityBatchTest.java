package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.workflow.models.FlowLabel;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The flow list's batch operations: check rows, press an operation of the label, confirm; the server acts on each. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FLowActivityBatchTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() throws InterruptedException {
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
        Thread.sleep(600); // a click within 500 ms (real time) of an earlier test's last one is dropped
    }

    /** Roll back the checked to-do flow: it goes back to its first node and its creator, and leaves the to-do list. */
    @Test
    public void batchRollBackReturnsTheFlowToItsCreator() {
        final FLowActivity activity = batch("current", "看病");
        operation(activity, "回退");
        confirm();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "apply".equals(instance("1002").getString("node_id"));
            }
        }));
        assertEquals("wangwu", instance("1002").getString("handler"));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "看病") == null;
            }
        }));
        assertEquals("流程回退成功", ShadowToast.getTextOfLatestToast());
    }

    /** Entrust the checked flow to a colleague picked in the organization screen: the flow waits on that colleague's answer. */
    @Test
    public void batchEntrustConsignsTheFlowToThePickedColleague() {
        final FLowActivity activity = batch("current", "看病");
        operation(activity, "委托");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrganizationStructureActivity.class.getName(), pick.getComponent().getClassName());
        OrgColleaguesEntity colleague = new OrgColleaguesEntity();
        colleague.setId("lisi");
        colleague.setName(Collections.singletonList("李四"));
        ArrayList<OrgColleaguesEntity> whiteList = new ArrayList<>();
        whiteList.add(colleague);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", whiteList));
        confirm();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return instance("1002").getJSONObject("consign") != null;
            }
        }));
        JSONObject consign = instance("1002").getJSONObject("consign");
        assertEquals("zhangsan", consign.getString("from"));
        assertEquals("lisi", consign.getString("to"));
        assertEquals("untreated", consign.getString("status"));
        assertTrue(toast(activity, "委托成功"));
    }

    /** Copy the checked flow to a colleague picked in the organization screen: the colleague joins its copy-to users. */
    @Test
    public void batchCopyToAddsThePickedColleague() {
        final FLowActivity activity = batch("current", "看病");
        operation(activity, "抄送");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        OrgColleaguesEntity colleague = new OrgColleaguesEntity();
        colleague.setId("lisi");
        colleague.setName(Collections.singletonList("李四"));
        ArrayList<OrgColleaguesEntity> whiteList = new ArrayList<>();
        whiteList.add(colleague);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", whiteList));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return instance("1002").getJSONArray("copy_to") != null;
            }
        }));
        assertEquals("[\"lisi\"]", instance("1002").getJSONArray("copy_to").toJSONString());
        assertTrue(toast(activity, "抄送成功"));
    }

    /** Urge with a word: the word reaches each checked flow's handler. */
    @Test
    public void batchUrgeSendsItsWord() {
        final FLowActivity activity = batch("started", "家中有事");
        operation(activity, "催办");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_msg)).setText("请尽快审批");
        confirm();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return instance("1001").getJSONArray("urge").size() == 1;
            }
        }));
        assertEquals("请尽快审批", instance("1001").getJSONArray("urge").getJSONObject(0).getString("msg"));
        assertTrue(toast(activity, "催办成功"));
    }

    /** Urge without a word (the prompt calls it optional): the urge still reaches the checked flow's handler. */
    @Test
    public void batchUrgeWithoutAWordIsSent() {
        final FLowActivity activity = batch("started", "家中有事");
        operation(activity, "催办");
        confirm();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return instance("1001").getJSONArray("urge").size() == 1;
            }
        }));
        assertTrue(toast(activity, "催办成功"));
    }

    /** Take back the checked flow the user sent on (已办工作): it returns to his node, before its next handler acted. */
    @Test
    public void batchGetBackReturnsTheFlowToItsSender() {
        final FLowActivity activity = batch("handled", "家中有事");
        operation(activity, "取回");
        confirm();
        assertTrue(FlowTestViews.waitFor(activity, () -> "apply".equals(instance("1001").getString("node_id"))));
        assertEquals("zhangsan", instance("1001").getString("handler"));
        assertTrue(toast(activity, "流程取回成功"));
    }

    /** Interrupt the checked flow of 我发起的 with a reason: the list shows it stopped; resumed, it runs again. */
    @Test
    public void batchInterruptStopsTheFlowAndResumeRunsItAgain() {
        final FLowActivity activity = batch("started", "外出培训");
        operation(activity, "中断");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_msg)).setText("暂停");
        confirm();
        assertTrue(FlowTestViews.waitFor(activity, () -> "interrupt".equals(instance("1003").getString("status"))));
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "中断") != null));
        final FLowActivity started = batch("started", "外出培训");
        operation(started, "恢复");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_msg)).setText("继续");
        confirm();
        assertTrue(FlowTestViews.waitFor(started, () -> "running".equals(instance("1003").getString("status"))));
        assertTrue(toast(started, "流程恢复成功"));
    }

    /** Export the checked flow: a spreadsheet with its fields is saved under the app's title. */
    @Test
    public void batchExportSavesASpreadsheetOfTheCheckedFlows() throws Exception {
        final FLowActivity activity = batch("current", "看病");
        operation(activity, "导出");
        assertTrue(toast(activity, "文件已保存到文件夹：AY_Platform/fujian"));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "AY_Platform/fujian").listFiles((d, n) -> n.startsWith("请假申请") && n.endsWith(".xls"));
        String sheet = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8");
        assertTrue(sheet, sheet.contains("<td>王五</td><td>2026-12-02 14:00:00</td><td>部门审批</td><td>看病</td><td>1</td>"));
    }

    /** Opens the flow list on a label, turns on batch mode from the "more" menu and checks the row showing the text. */
    private static FLowActivity batch(String label, String row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FLowActivity.class);
        intent.putExtra("title", "请假申请");
        intent.putExtra("currentURL", "leave");
        final FLowActivity activity = Robolectric.buildActivity(FLowActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "看病") != null;
            }
        }));
        if (!"current".equals(label)) {
            // The label picked in the label screen.
            User.tap(activity.findViewById(R.id.head_title_layout));
            Intent choose = shadowOf(activity).getNextStartedActivity();
            FlowLabel picked = null;
            for (Object o : BackendServer.get().list("workflow", "labels")) {
                if (label.equals(((JSONObject) o).getString("id"))) picked = JSON.parseObject(((JSONObject) o).toJSONString(), FlowLabel.class);
            }
            picked.id = "leave_" + picked.id; // as the leave app's configuration names it
            shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("selectLabel", picked));
            FlowTestViews.idle(30); // the next press is past the double-click guard (500 ms)
        }
        final String text = row;
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, text) != null;
            }
        }));
        FlowTestViews.idle(30); // past the double-click guard (500 ms) of an earlier press
        User.tap(activity.findViewById(R.id.doing));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FlowTestViews.idle(2);
        User.tapItem((ListView) popup.getContentView().findViewById(R.id.infoOperate_ListView), 0);
        FlowTestViews.idle(2);
        FlowTestViews.layout(activity);
        User.tap(FlowTestViews.row(FlowTestViews.text(activity, text)));
        FlowTestViews.idle(2);
        return activity;
    }

    /** Presses the batch bar's operation with the title. */
    private static void operation(FLowActivity activity, String title) {
        View bar = activity.findViewById(R.id.activity_flow_batch_layout);
        FlowTestViews.layout(activity);
        RecyclerView buttons = FlowTestViews.find(bar, RecyclerView.class).get(0);
        for (TextView tv : FlowTestViews.find(buttons, TextView.class)) {
            if (tv.getText().toString().contains(title)) {
                View item = tv;
                while (item.getParent() != buttons) item = (View) item.getParent();
                User.tap(item);
                return;
            }
        }
        throw new AssertionError("no operation " + title);
    }

    private static void confirm() {
        FlowTestViews.idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        for (TextView tv : FlowTestViews.find(dialog.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) {
                User.tap(tv);
                break;
            }
        }
        FlowTestViews.idle(2);
    }

    /** Waits until the batch's answer is shown: the latest toast is the text. */
    private static boolean toast(FLowActivity activity, final String text) {
        return FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static JSONObject instance(String id) {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if (id.equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }
}
