/*
 * Checks that a child row of flow 1003, edited from the row's menu, is saved to the stub server.
 * The test walks the form to the row's menu and its 编辑 item, then through the detail screen, which
 * starts the edit screen by itself. In the edit screen it sets the first field, saves, and reads
 * the stored row back. Each hop catches the started intent and builds the next activity from it,
 * waiting on the looper in between.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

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
import org.robolectric.annotation.Config;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gives a screen 2000dp high, so more of the form is laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FlowSlaveModifyActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        // Unlike the search test, no rows are appended here, so the table holds only the rows the
        // server is seeded with.
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
    }

    /** A child row of a flow at its first node, edited from the row's menu: the form is saved, the row's new value is stored. */
    @Test
    public void childRowEditedFromItsMenuIsStored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1003");
        intent.putExtra("workTitle", "外出培训");
        intent.putExtra("nodeId", "apply");
        final FlowDetailActivity form = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                // 杭州 is a seeded row value; once it shows, the child table has loaded.
                return FlowTestViews.text(form, "杭州") != null;
            }
        }));
        // find walks the tree depth first, so the break taps the first row menu in that order.
        for (View v : FlowTestViews.find(form.getWindow().getDecorView(), View.class)) {
            if (v.getId() == R.id.view_slave_item_fieldMore) {
                User.tap(FlowTestViews.scrolledTo(form, v)); // the row's menu, on its last line
                break;
            }
        }
        // The row menu opens as a popup window, which is read from the application's shadow;
        // idle(2) then lets its content be drawn.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FlowTestViews.idle(2);
        View edit = null;
        // The loop keeps the last text view reading 编辑. FlowTestViews.row then climbs to its list
        // row, so that the tap reaches the item's handler.
        for (android.widget.TextView tv : FlowTestViews.find(popup.getContentView(), android.widget.TextView.class)) {
            if ("编辑".contentEquals(tv.getText())) edit = tv;
        }
        User.tap(FlowTestViews.row(edit));
        final Intent[] detail = new Intent[1];
        // The caught intent is not checked for its class before the detail screen is built from
        // it.
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                if (detail[0] == null) detail[0] = shadowOf(form).getNextStartedActivity();
                return detail[0] != null;
            }
        }));
        final FlowSlaveDetailActivity rows = Robolectric.buildActivity(FlowSlaveDetailActivity.class, detail[0]).setup().get();
        final Intent[] modify = new Intent[1];
        // Nothing is tapped in the detail screen: it starts the edit screen on its own, and the
        // wait catches that intent.
        assertTrue(FlowTestViews.waitFor(rows, new FlowTestViews.Check() {
            public boolean ok() {
                if (modify[0] == null) modify[0] = shadowOf(rows).getNextStartedActivity();
                return modify[0] != null;
            }
        }));
        assertEquals(FlowSlaveModifyActivity.class.getName(), modify[0].getComponent().getClassName());

        final FlowSlaveModifyActivity editor = Robolectric.buildActivity(FlowSlaveModifyActivity.class, modify[0]).setup().get();
        assertTrue(FlowTestViews.waitFor(editor, new FlowTestViews.Check() {
            public boolean ok() {
                return !FlowTestViews.find(editor.getWindow().getDecorView(), WREditText.class).isEmpty();
            }
        }));
        // The first shown WREditText is the field being edited; its inner write field takes the
        // new text.
        FlowTestViews.find(editor.getWindow().getDecorView(), WREditText.class).get(0).getWriteEdt().setText("宁波");
        // Thirty idles advance the looper by 30 × 50 ms, which is 1.5 s.
        FlowTestViews.idle(30);
        for (View v : FlowTestViews.find(editor.getWindow().getDecorView(), View.class)) {
            // hasOnClickListeners skips any copy of the id that has no handler.
            if (v.getId() == R.id.slave_modify_save && v.hasOnClickListeners()) {
                User.tap(v); // the form's own button (the head repeats its id)
                break;
            }
        }
        assertTrue(FlowTestViews.waitFor(editor, new FlowTestViews.Check() {
            public boolean ok() {
                // The edit screen finishing is the sign that the save came back.
                return editor.isFinishing();
            }
        }));
        // The place shows the new value, while trip_date keeps its seeded one, so only the edited
        // field changed.
        assertEquals("宁波", row().getString("place"));
        assertEquals("2026-12-10", row().getString("trip_date"));
    }

    /**
     * Reads the server's listing anew on each call, so it sees the state after the save; it
     * returns the values of trip row 0 of instance 1003.
     */
    private static JSONObject row() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("1003".equals(((JSONObject) o).getString("instance_id"))) {
                return ((JSONObject) o).getJSONObject("slaves").getJSONArray("trip").getJSONObject(0).getJSONObject("values");
            }
        }
        // Null, if 1003 is missing, would fail the caller with an exception rather than with an
        // assertion.
        return null;
    }
}
