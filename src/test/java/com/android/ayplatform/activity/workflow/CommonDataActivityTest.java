/*
 * Follows a new purchase flow through a choice field that opens the common data screen under
 * Robolectric. The form opens that screen, the picked city is handed back to the form by hand with
 * receiveResult, and submitting stores the city on the server. Each screen is built from the
 * intent its caller recorded. The server is started once per class and reset with a signed-in user
 * before each test; instance reads the submitted flow back by its id.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.view.WREditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonDataActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        // Resetting before each test keeps flow instances saved by one test out of the next.
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
    }

    /** A choice field of more than ten options opens the common data screen: the option picked fills the field and is submitted. */
    @Test
    public void pickedCommonValueFillsTheField() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "purchase");
        intent.putExtra("workTitle", "采购申请");
        intent.putExtra("action", 1);
        final FlowDetailActivity form = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        // The form's fields arrive from the server, so the test waits until the city field's label
        // is shown.
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(form, "收货城市") != null;
            }
        }));
        FlowTestViews.find(form.getWindow().getDecorView(), WREditText.class).get(0).getWriteEdt().setText("办公桌");
        // Lets the form settle after the first text field is filled and before the field is
        // tapped.
        FlowTestViews.idle(30);
        View row = FlowTestViews.text(form, "收货城市");
        while (row.findViewById(R.id.ui_root_value_layout) == null) row = (View) row.getParent();
        User.tap(row.findViewById(R.id.ui_root_value_layout));
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(CommonDataActivity.class.getName(), pick.getComponent().getClassName());

        CommonDataActivity common = Robolectric.buildActivity(CommonDataActivity.class, pick).setup().get();
        // Lays out the screen so its options exist as views before one is searched for.
        FlowTestViews.layout(common);
        // scrolledToText finds the option "苏州" for the tap.
        User.tap(FlowTestViews.scrolledToText(common, "苏州"));
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(FlowTestViews.text(common, "确定"));
        // Hands the common data screen's result to the form by hand, with the intent the form
        // started.
        shadowOf(form).receiveResult(pick, shadowOf(common).getResultCode(), shadowOf(common).getResultIntent());
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(form, "苏州") != null;
            }
        }));
        FlowTestViews.idle(30);
        // The submit tap follows a second idle, so it is not taken as a repeat of the earlier
        // press.
        User.tap(form.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                // After submit, the instance's node_id is expected to read "-1".
                return "-1".equals(instance().getString("node_id"));
            }
        }));
        // The picked option is stored as plain text under the field key city.
        assertEquals("苏州", instance().getJSONObject("values").getString("city"));
    }

    /**
     * Scans the server's workflow instances for instance_id "2001" and returns null when none has
     * that id.
     */
    private static JSONObject instance() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("2001".equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }
}
