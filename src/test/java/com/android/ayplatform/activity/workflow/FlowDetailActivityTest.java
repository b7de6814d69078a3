package com.android.ayplatform.activity.workflow;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.view.WREditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        FlowTestViews.signIn();
        Thread.sleep(600); // a click within 500 ms (real time) of an earlier test's last one is dropped
    }

    /** A new flow as the list's "new" button starts it: fill the required fields, submit, it moves to the next node. */
    @Test
    public void newFlowIsSubmittedToTheNextNodeAndItsUser() {
        FlowDetailActivity activity = start();
        List<WREditText> values = values(activity.getWindow().getDecorView());
        values.get(0).getWriteEdt().setText("出差");
        values.get(1).getWriteEdt().setText("3");
        FlowTestViews.idle(20);
        activity.findViewById(R.id.flow_detail_submit_Button).performClick();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "approve".equals(instance().getString("node_id"));
            }
        }));

        JSONObject inst = instance();
        assertEquals("u2", inst.getString("handler"));
        assertEquals("出差", inst.getJSONObject("values").getString("reason"));
        assertEquals("3", inst.getJSONObject("values").getString("days"));
        assertTrue(FlowTestViews.finished(activity));
    }

    /** A required field left empty stops the submit with its message; nothing reaches the server. */
    @Test
    public void emptyRequiredFieldStopsTheSubmit() {
        FlowDetailActivity activity = start();
        activity.findViewById(R.id.flow_detail_submit_Button).performClick();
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
        activity.findViewById(R.id.flow_detail_submit_Button).performClick();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "approve".equals(instance().getString("node_id"));
            }
        }));
        assertEquals("24", instance().getJSONObject("values").getString("hours"));
        assertTrue(FlowTestViews.finished(activity));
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
        more.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.flowOperate_ListView);
        menu.performItemClick(null, 0, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_msg)).setText("请尽快审批");
        for (TextView tv : FlowTestViews.find(dialog.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) tv.performClick();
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
    @Config(qualifiers = "h2000dp")
    public void handlerRejectsTheFlowToTheEarlierNode() {
        final FlowDetailActivity activity = open("1002");
        more(activity, 0);
        for (TextView tv : FlowTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) tv.performClick();
        }
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "apply".equals(instance("1002").getString("node_id"));
            }
        }));
        assertEquals("u3", instance("1002").getString("handler"));
        assertEquals("backspace", instance("1002").getJSONArray("history").getJSONObject(1)
                .getJSONArray("operate").getJSONObject(0).getString("status"));
        assertTrue(FlowTestViews.finished(activity));
    }

    /** The handler writes the opinion in the text editor the field opens, submits, and the flow ends with it. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void opinionWrittenInTheTextEditorIsSubmitted() {
        final FlowDetailActivity activity = open("1002");
        View row = FlowTestViews.text(activity, "审批意见");
        while (row.findViewById(R.id.ui_root_value_layout) == null) row = (View) row.getParent();
        row.findViewById(R.id.ui_root_value_layout).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextUIEdtActivity.class.getName(), edit.getComponent().getClassName());
        TextUIEdtActivity editor = Robolectric.buildActivity(TextUIEdtActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.activity_textui_edt_content)).setText("同意");
        editor.findViewById(R.id.head_right_doing).performClick();
        assertTrue(editor.isFinishing());
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        FlowTestViews.idle(30); // past the double-click guard (500 ms) of the field's press

        activity.findViewById(R.id.flow_detail_submit_Button).performClick();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return "finish".equals(instance("1002").getString("status"));
            }
        }));
        assertEquals("同意", instance("1002").getJSONObject("values").getString("opinion"));
        assertTrue(FlowTestViews.finished(activity));
    }

    /** Opens a flow at its node as the to-do list does, and waits for its form (a screen tall enough to show every node). */
    private static FlowDetailActivity open(String instanceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", instanceId);
        intent.putExtra("workTitle", "看病");
        intent.putExtra("nodeId", "approve");
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "审批意见") != null && activity.findViewById(R.id.more).getVisibility() == View.VISIBLE
                        && !activity.operateEntities.isEmpty();
            }
        }));
        return activity;
    }

    /** Presses the "more" menu's item at the position. */
    private static void more(FlowDetailActivity activity, int position) {
        activity.findViewById(R.id.more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.flowOperate_ListView)).performItemClick(null, position, 0);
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
