package com.android.ayplatform.activity.workflow;

import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FLowActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        BackendServer.reset();
        FlowTestViews.signIn();
    }

    /** The app's flow list as the workbench opens it: the to-do label lists the user's flows; a row opens its node. */
    @Test
    public void todoListShowsTheUsersFlowsAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FLowActivity.class);
        intent.putExtra("title", "请假申请");
        intent.putExtra("currentURL", "leave");
        final FLowActivity activity = Robolectric.buildActivity(FLowActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "看病") != null;
            }
        }));
        // 1001 waits on another user: not in this user's to-do list.
        assertNull(FlowTestViews.text(activity, "家中有事"));

        FlowTestViews.row(FlowTestViews.text(activity, "看病")).performClick();
        FlowTestViews.idle(2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FlowDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("instanceId"));
    }
}
