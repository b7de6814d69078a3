package com.android.ayplatform.activity.workflow;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.messagecenter.MessageCenterAltDetailActivity;
import com.android.ayplatform.view.InputBoxViewEx;
import com.android.ayplatform.view.WREditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlowDetailActivityTest {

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

    /** A new flow as the list's "new" button starts it: fill the required fields, submit, it moves to the next node. */
    @Test
    public void newFlowIsSubmittedToTheNextNodeAndItsUser() {
        FlowDetailActivity activity = submitNew("出差");

        JSONObject inst = instance();
        assertEquals("lisi", inst.getString("handler"));
        assertEquals("出差", inst.getJSONObject("values").getString("reason"));
        assertEquals("3", inst.getJSONObject("values").getString("days"));
        assertTrue(FlowTestViews.finished(activity));
    }

    /** A text that ends in "]" but is no list (出差[急]) is submitted as it was typed. */
    @Test
    public void textEndingInABracketIsSubmittedAsTyped() {
        submitNew("出差[急]");
        assertEquals("出差[急]", instance().getJSONObject("values").getString("reason"));
    }

    /** Starts a new flow, fills its required fields (the reason given, 3 days), submits it and waits until it reaches the next node. */
    private FlowDetailActivity submitNew(String reason) {
        FlowDetailActivity activity = start();
        List<WREditText> values = values(activity.getWindow().getDecorView());
        values.get(0).getWriteEdt().setText(reason);
        values.get(1).getWriteEdt().setText("3");
        FlowTestViews.idle(20);
        User.tap(activity.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "approve".equals(instance().getString("node_id"));
            }
        }));
        return activity;
    }

    /** A required field left empty stops the submit with its message; nothing reaches the server. */
    @Test
    public void emptyRequiredFieldStopsTheSubmit() {
        FlowDetailActivity activity = start();
        User.tap(activity.findViewById(R.id.flow_detail_submit_Button));
        FlowTestViews.idle(20);
        assertEquals("【请假事由】不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("apply", instance().getString("node_id"));
    }

    /** A field the form computes (hours = days * 8) follows the value typed into its source and is submitted with it. */
    @Test
    public void computedFieldFollowsItsSource() {
        final FlowDetailActivity activity = start();
        final List<WREditText> values = values(activity.getWindow().getDecorView());
        values.get(0).getWriteEdt().setText("出差");
        values.get(1).getWriteEdt().setText("3");
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "24".equals(values.get(2).getWriteEdt().getText().toString());
            }
        }));
        User.tap(activity.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "approve".equals(instance().getString("node_id"));
            }
        }));
        assertEquals("24", instance().getJSONObject("values").getString("hours"));
        assertTrue(FlowTestViews.finished(activity));
    }

    /** A date picked in the date field's picker (year, month, day, as the field's format has them) shows in that format and is submitted. */
    @Test
    public void pickedDateIsShownAndSubmitted() {
        FlowDetailActivity activity = start();
        List<WREditText> values = values(activity.getWindow().getDecorView());
        values.get(0).getWriteEdt().setText("出差");
        values.get(1).getWriteEdt().setText("3");
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(FlowTestViews.scrolledTo(activity, valueOf(activity, "开始日期")));
        FlowTestViews.idle(2);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = FlowTestViews.find(picker.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(3, wheels.size());
        wheels.get(0).setValue(2026);
        wheels.get(1).setValue(12);
        wheels.get(2).setValue(24);
        User.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        FlowTestViews.idle(2);
        FlowTestViews.layout(activity);
        assertTrue(FlowTestViews.text(activity, "2026-12-24") != null);

        FlowTestViews.idle(30);
        User.tap(activity.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(activity, () -> "approve".equals(instance().getString("node_id"))));
        assertEquals("2026-12-24 00:00:00", instance().getJSONObject("values").getString("start_date"));
    }

    /** The last day the day wheel offers, picked after the month is turned to April: April 30 is shown, not May 1. */
    @Test
    public void dayPastTheMonthsEndDoesNotRollIntoTheNextMonth() {
        FlowDetailActivity activity = start();
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(FlowTestViews.scrolledTo(activity, valueOf(activity, "开始日期")));
        FlowTestViews.idle(2);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = FlowTestViews.find(picker.getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(2026);
        int from = wheels.get(1).getValue();
        wheels.get(1).setValue(4);
        NumberPicker.OnValueChangeListener turned = shadowOf(wheels.get(1)).getOnValueChangeListener();
        if (turned != null) turned.onValueChange(wheels.get(1), from, 4); // as a turn by hand tells it
        wheels.get(2).setValue(wheels.get(2).getMaxValue());
        User.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        FlowTestViews.idle(2);
        FlowTestViews.layout(activity);
        assertTrue(FlowTestViews.text(activity, "2026-04-30") != null);
    }

    /** A choice field shows its option's title; the title picked in its sheet is what the flow saves. */
    @Test
    public void choiceShowsItsTitleAndSavesThePickedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1003");
        intent.putExtra("workTitle", "外出培训");
        intent.putExtra("nodeId", "apply");
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, () -> FlowTestViews.text(activity, "请假类型") != null));
        View type = valueOf(activity, "请假类型");
        assertEquals("事假", FlowTestViews.find(type, TextView.class).get(0).getText().toString());
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(FlowTestViews.scrolledTo(activity, type));
        FlowTestViews.idle(2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView sick = FlowTestViews.find(sheet.getWindow().getDecorView(), TextView.class).stream()
                .filter(tv -> "病假".contentEquals(tv.getText())).findFirst().get();
        User.tap((View) sick.getParent());
        User.tap(sheet.findViewById(R.id.radioui_submitTextView));
        FlowTestViews.idle(30);
        User.tap(activity.findViewById(R.id.flow_detail_save_Button));
        assertTrue(FlowTestViews.waitFor(activity, () -> "病假".equals(instance("1003").getJSONObject("values").getString("leave_type"))));
    }

    /** The creator opens a flow waiting on another user, urges it from the "more" menu with a word: the handler gets the urge. */
    @Test
    public void creatorUrgesTheFlowWithAMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1001");
        intent.putExtra("workTitle", "家中有事");
        intent.putExtra("nodeId", "approve");
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        final View more = activity.findViewById(R.id.more);
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return more.getVisibility() == View.VISIBLE && !activity.operateEntities.isEmpty();
            }
        }));
        FlowTestViews.menu(activity, "催办");

        FlowTestViews.idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_msg)).setText("请尽快审批");
        for (TextView tv : FlowTestViews.find(dialog.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) User.tap(tv);
        }
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return urges().size() == 1;
            }
        }));
        assertEquals("请尽快审批", urges().getJSONObject(0).getString("msg"));
        assertEquals("张三", urges().getJSONObject(0).getString("sender_name"));
        assertTrue(FlowTestViews.finished(activity));
    }

    /** The handler rejects a flow from the "more" menu: it returns to the earlier node and its creator. */
    @Test
    public void handlerRejectsTheFlowToTheEarlierNode() {
        final FlowDetailActivity activity = open("1002");
        FlowTestViews.menu(activity, "回退");
        FlowTestViews.idle(2);
        for (TextView tv : FlowTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) User.tap(tv);
        }
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "apply".equals(instance("1002").getString("node_id"));
            }
        }));
        assertEquals("wangwu", instance("1002").getString("handler"));
        assertEquals("backspace", instance("1002").getJSONArray("history").getJSONObject(1)
                .getJSONArray("operate").getJSONObject(0).getString("status"));
        assertTrue(FlowTestViews.finished(activity));
    }

    /** Two comments written in the flow's 评论 are stored under the flow and listed under its title. */
    @Test
    public void commentsOnTheFlowAreListedUnderIt() {
        final FlowDetailActivity activity = open("1002");
        assertTrue(FlowTestViews.waitFor(activity, () -> activity.findViewById(R.id.comment).getVisibility() == View.VISIBLE));
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(activity.findViewById(R.id.comment));
        final MessageCenterAltDetailActivity comments = Robolectric.buildActivity(MessageCenterAltDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View list = comments.findViewById(R.id.activity_messagecenter_alt_detail_xlv);
        for (String text : new String[]{"请尽快处理", "已收到"}) {
            FlowTestViews.idle(30);
            ((InputBoxViewEx) comments.findViewById(R.id.activity_messagecenter_alt_detail_inputbox)).getInput().append(text);
            User.tap(comments.findViewById(R.id.input_box_view_send_sms));
            assertTrue(FlowTestViews.waitFor(comments, () -> FlowTestViews.find(list, TextView.class).stream().anyMatch(tv -> text.contentEquals(tv.getText()))));
        }
        assertTrue(FlowTestViews.waitFor(comments, () -> FlowTestViews.text(comments, "王五 创建于") != null));
        assertEquals("看病", comments.getTitleView().getText().toString());
    }

    /** The handler writes the opinion in the text editor the field opens, submits, and the flow ends with it. */
    @Test
    public void opinionWrittenInTheTextEditorIsSubmitted() {
        final FlowDetailActivity activity = open("1002");
        User.tap(FlowTestViews.scrolledTo(activity, valueOf(activity, "审批意见")));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextUIEdtActivity.class.getName(), edit.getComponent().getClassName());
        TextUIEdtActivity editor = Robolectric.buildActivity(TextUIEdtActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.activity_textui_edt_content)).setText("同意");
        User.tap(editor.findViewById(R.id.head_right_doing));
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        FlowTestViews.idle(30); // past the double-click guard (500 ms) of the field's press

        User.tap(activity.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "finish".equals(instance("1002").getString("status"));
            }
        }));
        assertEquals("同意", instance("1002").getJSONObject("values").getString("opinion"));
        assertTrue(FlowTestViews.finished(activity));
    }

    /** The creator views a flow that has a Word file: 导出 → 确定 downloads it, a document of the flow's fields. */
    @Test
    public void exportDownloadsTheFlowsWordFile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1001");
        intent.putExtra("workTitle", "家中有事");
        intent.putExtra("nodeId", "approve");
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        final View export = activity.findViewById(R.id.export);
        assertTrue(FlowTestViews.waitFor(activity, () -> export.isShown()));
        User.tap(export);
        FlowTestViews.idle(2);
        for (TextView tv : FlowTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) User.tap(tv);
        }
        assertTrue(FlowTestViews.waitFor(activity, () -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("文件已保存到文件夹：AY_Platform/fujian", ShadowToast.getTextOfLatestToast());
        String doc = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "AY_Platform/fujian/请假单.doc").toPath()), "UTF-8");
        assertTrue(doc, doc.contains("<td>请假事由</td><td>家中有事</td>") && doc.contains("<td>申请人</td><td>张三</td>"));
    }

    /** Opens a flow at its node as the to-do list does, and waits for its form (scrolled to its last node). */
    private static FlowDetailActivity open(String instanceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", instanceId);
        intent.putExtra("workTitle", "看病");
        intent.putExtra("nodeId", "approve");
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.scrolledToText(activity, "审批意见") != null && activity.findViewById(R.id.more).getVisibility() == View.VISIBLE
                        && !activity.operateEntities.isEmpty();
            }
        }));
        return activity;
    }

    private static JSONObject instance(String id) {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if (id.equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }

    private FlowDetailActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("workTitle", "请假申请");
        intent.putExtra("action", 1);
        ActivityController<FlowDetailActivity> controller = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup();
        final FlowDetailActivity activity = controller.get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return values(activity.getWindow().getDecorView()).size() >= 2;
            }
        }));
        return activity;
    }

    /** The instance the test started (the seed's next id). */
    private static JSONObject instance() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("2001".equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }

    /** The value of the form's field with the title (what a user presses to change it). */
    private static View valueOf(FlowDetailActivity activity, String title) {
        View row = FlowTestViews.text(activity, title);
        while (row.findViewById(R.id.ui_root_value_layout) == null) row = (View) row.getParent();
        return row.findViewById(R.id.ui_root_value_layout);
    }

    /** The form's value views, in form order. */
    private static List<WREditText> values(View view) {
        return FlowTestViews.find(view, WREditText.class);
    }

    private static JSONArray urges() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("1001".equals(((JSONObject) o).getString("instance_id"))) return ((JSONObject) o).getJSONArray("urge");
        }
        return null;
    }
}
