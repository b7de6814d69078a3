package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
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
    public void seed() {
        BackendServer.reset();
    }

    /** A new flow as the list's "new" button starts it: fill the required fields, submit, it moves to the next node. */
    @Test
    public void newFlowIsSubmittedToTheNextNodeAndItsUser() {
        FlowDetailActivity activity = start();
        List<WREditText> values = values(activity.getWindow().getDecorView());
        values.get(0).getWriteEdt().setText("出差");
        values.get(1).getWriteEdt().setText("3");
        waitFor(activity, new Check() {
            public boolean ok() {
                return instance() != null && "approve".equals(instance().getString("node_id"));
            }
        }, R.id.flow_detail_submit_Button);

        JSONObject inst = instance();
        assertEquals("u2", inst.getString("handler"));
        assertEquals("出差", inst.getJSONObject("values").getString("reason"));
        assertEquals("3", inst.getJSONObject("values").getString("days"));
    }

    /** A required field left empty stops the submit with its message; nothing reaches the server. */
    @Test
    public void emptyRequiredFieldStopsTheSubmit() {
        FlowDetailActivity activity = start();
        activity.findViewById(R.id.flow_detail_submit_Button).performClick();
        idle(20);
        assertEquals("【请假事由】不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("apply", instance().getString("node_id"));
    }

    private FlowDetailActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("workTitle", "请假申请");
        intent.putExtra("action", 1);
        ActivityController<FlowDetailActivity> controller = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup();
        final FlowDetailActivity activity = controller.get();
        waitFor(activity, new Check() {
            public boolean ok() {
                return values(activity.getWindow().getDecorView()).size() >= 2;
            }
        }, 0);
        return activity;
    }

    /** The instance the test started (the seed's next id). */
    private static JSONObject instance() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("2001".equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }

    private interface Check {
        boolean ok();
    }

    /** Clicks the view (when given) and lets the main looper and the server run until the check holds. */
    private static void waitFor(FlowDetailActivity activity, Check check, int clickId) {
        if (clickId != 0) {
            idle(20);
            activity.findViewById(clickId).performClick();
        }
        for (int i = 0; i < 200 && !check.ok(); i++) {
            idle(1);
            layout(activity);
        }
        assertTrue(check.ok());
    }

    private static void layout(FlowDetailActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    private static void idle(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The form's value views, in form order. */
    private static List<WREditText> values(View view) {
        List<WREditText> list = new ArrayList<>();
        collect(view, list);
        return list;
    }

    private static void collect(View view, List<WREditText> list) {
        if (view instanceof WREditText && view.getVisibility() == View.VISIBLE) {
            list.add((WREditText) view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), list);
            }
        }
    }
}
