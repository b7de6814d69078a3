/*
 * Checks that a flow's child table with many rows can be searched from its "more" link, and that a
 * found row opens its detail screen. Before each test the stub server is reset, the user is signed
 * in, and six numbered rows are appended to the trip table of instance 1003. The test then walks
 * four screens in order: the flow form, the search screen it starts, and the detail screen the
 * search screen starts. It waits on the main looper between steps and catches each started intent
 * to build the next activity from it.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifier asks for a screen 2000dp high, so the long flow form lays out enough of itself
 * that the "more" link is shown without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FlowSearchSlaveItemActivityTest {

    /**
     * Row i gets PLACES[i] as its place, the date "2026-12-1" + i and the id "s" + i, so 宁波 at
     * index 5 becomes row s5 dated 2026-12-15.
     */
    private static final String[] PLACES = {"苏州", "南京", "无锡", "常州", "扬州", "宁波"};

    @BeforeClass
    public static void server() {
        // The server is started once for the class; each test only resets its data.
        BackendServer.start();
    }

    @Before
    public void seed() {
        // Reset comes first so that the rows appended below land on fresh data rather than on rows
        // left by an earlier test.
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
        // Scans every listed instance and edits only the one whose instance_id is 1003, appending
        // the six rows to the trip array found under its slaves.
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("1003".equals(((JSONObject) o).getString("instance_id"))) {
                JSONArray trip = ((JSONObject) o).getJSONObject("slaves").getJSONArray("trip");
                for (int i = 0; i < PLACES.length; i++) {
                    JSONObject values = new JSONObject();
                    values.put("place", PLACES[i]);
                    values.put("trip_date", "2026-12-1" + i);
                    JSONObject row = new JSONObject();
                    row.put("id", "s" + i);
                    row.put("values", values);
                    trip.add(row);
                }
            }
        }
    }

    /** A child table of more than five rows opens its search from "more": the searched row is found, shown with its values, and opens. */
    @Test
    public void searchFindsTheRowAndOpensIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1003");
        intent.putExtra("workTitle", "外出培训");
        intent.putExtra("nodeId", "apply");
        // setup() runs the activity through create, start and resume, so its loading calls have
        // been issued before the wait begins.
        final FlowDetailActivity form = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        // The wait lays the screen out repeatedly, because isShown only turns true once the table
        // has loaded enough rows to show its "more" link.
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                TextView more = (TextView) form.findViewById(R.id.view_slave_moreTv);
                return more != null && more.isShown();
            }
        }));
        // Tapping "more" does not open a screen in the test; it only records an intent, which
        // getNextStartedActivity takes off the queue.
        User.tap(form.findViewById(R.id.view_slave_moreTv));
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals(FlowSearchSlaveItemActivity.class.getName(), search.getComponent().getClassName());

        final FlowSearchSlaveItemActivity activity = Robolectric.buildActivity(FlowSearchSlaveItemActivity.class, search).setup().get();
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                // 苏州 is row s0, so its presence shows that the unfiltered list has loaded.
                return FlowTestViews.text(activity, "苏州") != null;
            }
        }));
        ((EditText) activity.findViewById(R.id.activity_search_slave_item_edittext)).setText("宁波");
        FlowTestViews.idle(30); // past the double-click guard (500 ms) of the search button
        User.tap(activity.findViewById(R.id.activity_search_slave_item_textview));
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                // Waiting until 苏州 is gone proves that the filter ran, since 宁波 would already be
                // present in the unfiltered list.
                return inRows(activity, "苏州") == null && inRows(activity, "宁波") != null;
            }
        }));
        // The date of the found row is checked as well, to show that the row is displayed with its
        // values: index 5 gives "2026-12-1" + 5, which is 2026-12-15.
        assertTrue(inRows(activity, "2026-12-15") != null);

        // Climbs from the matching text view up to its enclosing SlaveItemView, so the tap reaches
        // the row's own click handling.
        View row = inRows(activity, "宁波");
        while (!(row instanceof SlaveItemView)) row = (View) row.getParent();
        User.tap(row);
        // A one-element array lets the anonymous Check store the intent. The intent is kept once
        // it is caught, because each getNextStartedActivity call removes the intent it returns.
        final Intent[] detail = new Intent[1];
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                if (detail[0] == null) detail[0] = shadowOf(activity).getNextStartedActivity();
                return detail[0] != null;
            }
        }));
        assertEquals(FlowSlaveDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        // s5 traces back to PLACES index 5 in the seed, which confirms that the row opened is the
        // one searched for.
        assertEquals("s5", detail[0].getStringExtra("slaveItemId"));
        final FlowSlaveDetailActivity shown = Robolectric.buildActivity(FlowSlaveDetailActivity.class, detail[0]).setup().get();
        assertTrue(FlowTestViews.waitFor(shown, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(shown, "宁波") != null;
            }
        }));
    }

    /** The shown line of the result list holding the text, or null. */
    private static TextView inRows(FlowSearchSlaveItemActivity activity, String text) {
        // Only the result list is searched, and the text must match exactly. FlowTestViews.text
        // searches the whole window and matches by contains, so it would also match the search
        // box, which holds 宁波.
        for (TextView tv : FlowTestViews.find(activity.findViewById(R.id.activity_search_slave_item_recycleView), TextView.class)) {
            if (text.contentEquals(tv.getText())) return tv;
        }
        // Null means no shown row of the list holds exactly this text.
        return null;
    }
}
