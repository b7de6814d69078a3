/*
 * A single Robolectric test of FlowSearchListActivity for workflow "leave", against the stub
 * BackendServer. It types a keyword, taps the search text view, waits until a result row contains
 * the keyword, and then checks that a flow without it is not listed.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlowSearchListActivityTest {

    /**
     * Started once for the class; seed resets it before each test.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
    }

    /** The flow list's search, as its menu opens it: a keyword lists only the flows that hold it. */
    @Test
    public void keywordListsOnlyMatchingFlows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowSearchListActivity.class);
        intent.putExtra("workflowId", "leave");
        final FlowSearchListActivity activity = Robolectric.buildActivity(FlowSearchListActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.activity_workflow_searchlist_edittext)).setText("看病");
        // The search runs only when this text view is tapped, so typing alone starts nothing.
        User.tap(activity.findViewById(R.id.activity_workflow_searchlist_textview));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return listed(activity, "看病");
            }
        }));
        // Checked only after the wait, so the absence reflects a loaded result list, not one that
        // is still empty.
        assertFalse(listed(activity, "家中有事"));
    }

    /** Whether a row of the result list shows the text. */
    private static boolean listed(FlowSearchListActivity activity, String text) {
        // Matches any TextView under the list by substring, so a row counts when any of its texts
        // contains the keyword.
        View list = activity.findViewById(R.id.activity_workflow_searchlist_listview);
        for (TextView tv : FlowTestViews.find(list, TextView.class)) {
            if (tv.getText().toString().contains(text)) return true;
        }
        return false;
    }
}
