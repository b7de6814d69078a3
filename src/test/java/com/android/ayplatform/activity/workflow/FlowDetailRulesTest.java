package com.android.ayplatform.activity.workflow;

import android.content.Intent;

import com.android.ayplatform.view.WREditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules a flow form applies as it is filled: the seed's expense flow shows its "large amount" note only above 1000. */
@RunWith(RobolectricTestRunner.class)
public class FlowDetailRulesTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        BackendServer.reset();
        FlowTestViews.signIn();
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
