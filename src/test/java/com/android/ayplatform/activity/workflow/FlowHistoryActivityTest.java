package com.android.ayplatform.activity.workflow;

import com.android.ayplatform.User;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlowHistoryActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** The history the operate menu opens: each passed node, and who handled it. */
    @Test
    public void historyShowsThePassedNodesAndTheirHandlers() {
        BackendServer.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowHistoryActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1001");
        final FlowHistoryActivity activity = Robolectric.buildActivity(FlowHistoryActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "填写申请") != null;
            }
        }));
        // A finished node opens collapsed; tapping its title shows who handled it.
        User.tap((android.view.View) FlowTestViews.text(activity, "填写申请").getParent());
        FlowTestViews.layout(activity);
        assertNotNull(FlowTestViews.text(activity, "张三"));
    }
}
