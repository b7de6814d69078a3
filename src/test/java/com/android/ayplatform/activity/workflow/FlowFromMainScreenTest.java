package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlowFromMainScreenTest {

    /** Main screen → 工作台 → 待办工作 → wangwu's leave waiting at the user: its form opens at the user's node and 提交 ends the flow. */
    @Test
    public void todoFromTheWorkbenchIsSubmitted() {
        Account.login("zhangsan");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FlowTestViews.layout(main);
        User.tap(main.findViewById(R.id.main_tab_workbench));
        // The leave to-dos lie below the consigned 出差申请 ones: the user scrolls down to them.
        assertTrue(FlowTestViews.waitFor(main, () -> todo(main) != null));
        View row = todo(main);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        User.tap(FlowTestViews.scrolledTo(main, row));

        Intent open = shadowOf(main).getNextStartedActivity();
        final FlowDetailActivity flow = Robolectric.buildActivity(FlowDetailActivity.class, open).setup().get();
        // The to-do hands the flow on as one to do (action 0): 提交 shows at once, and works once the form has its next step.
        assertTrue(FlowTestViews.waitFor(flow, () -> FlowTestViews.scrolledToText(flow, "下一步") != null));
        User.tap(flow.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(flow, () -> "finish".equals(instance("1002").getString("status"))));
        assertTrue(FlowTestViews.finished(flow));
    }

    /** The to-do row's title in the workbench's list, or null while the list has not loaded it. */
    private static TextView todo(MainActivity main) {
        View list = main.findViewById(R.id.workbench_listview_worklist);
        for (TextView t : list == null ? new ArrayList<TextView>() : FlowTestViews.find(list, TextView.class)) {
            if (t.getText().toString().contains("请假申请-王五")) return t;
        }
        return null;
    }

    private static JSONObject instance(String id) {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if (id.equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }
}
