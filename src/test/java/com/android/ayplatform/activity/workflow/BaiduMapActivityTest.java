/*
 * Follows a new business-trip flow through its location field under Robolectric. The form opens
 * the map screen, the map opens a place search, and the picked place goes back to the map and then
 * to the form. Submitting stores the place on the server. Each screen is built from the intent its
 * caller recorded, and results are handed back by hand with receiveResult, since Robolectric does
 * not deliver them itself. The server is started once per class and reset with a signed-in user
 * before each test.
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

/** A location field of a new flow: picked on the map (after a place search), shown and submitted. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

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

    @Test
    public void placeSearchedOnTheMapIsSubmittedWithTheFlow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "wf3");
        intent.putExtra("workTitle", "出差申请");
        intent.putExtra("action", 1);
        final FlowDetailActivity form = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        // The form's fields arrive from the server, so the test waits until the location field's
        // label is shown.
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(form, "会面地点") != null;
            }
        }));
        FlowTestViews.find(form.getWindow().getDecorView(), WREditText.class).get(0).getWriteEdt().setText("上海");
        View row = FlowTestViews.text(form, "会面地点");
        while (row.findViewById(R.id.ui_root_value_layout) == null) row = (View) row.getParent();
        User.tap(row.findViewById(R.id.ui_root_value_layout));
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), pick.getComponent().getClassName());

        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, pick).setup().get();
        User.tap(map.findViewById(R.id.baidumap_searchView));
        Intent search = shadowOf(map).getNextStartedActivity();
        // The map screen passes "北京市" as the city of the search.
        assertEquals("北京市", search.getStringExtra("city"));
        BaiduMapSearchActivity searcher = Robolectric.buildActivity(BaiduMapSearchActivity.class, search).setup().get();
        EditText keyword = searcher.findViewById(R.id.activity_baidumap_search_edt);
        User.type(keyword, "天安门");
        // Idling lets the search answer arrive; the layout then turns its results into child
        // views.
        FlowTestViews.idle(2);
        FlowTestViews.layout(searcher);
        View results = searcher.findViewById(R.id.activity_baidumap_search_recyclerView);
        TextView found = FlowTestViews.find(results, TextView.class).get(0);
        assertEquals("天安门", found.getText().toString());
        User.tap(FlowTestViews.row(found));
        // Picking a result ends the search screen with that place as its result.
        assertTrue(searcher.isFinishing());
        // Hands the search screen's result to the map by hand, with the same intent the map
        // started.
        shadowOf(map).receiveResult(search, shadowOf(searcher).getResultCode(), shadowOf(searcher).getResultIntent());
        User.tap(FlowTestViews.text(map, "确定"));
        // In the same way, the map's confirmed result is handed back to the form.
        shadowOf(form).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(form, "北京市东城区东长安街1号") != null;
            }
        }));

        FlowTestViews.idle(30); // past the double-click guard (500 ms) of the field's press
        User.tap(form.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                // The submitted instance is taken as done once it has moved to node2.
                return "node2".equals(instance().getString("node_id"));
            }
        }));
        // meet_place is stored as a JSON string inside values, so it is parsed a second time.
        JSONObject place = JSON.parseObject(instance().getJSONObject("values").getString("meet_place"));
        assertEquals("北京市东城区东长安街1号", place.getString("mark"));
        // Both the address text and the x coordinate of the picked place reach the server.
        assertEquals("116.403986", place.getString("x"));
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
