package com.example.wulianfunction;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class WuLianJianCeActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** The device list loads its first page, then the live readings; a search narrows it; a row opens its history. */
    @Test
    public void listsDevicesWithLiveReadingsAndOpensOne() throws Exception {
        // the extras the app center's route gives
        Intent intent = new Intent().putExtra("linkName", "设备监测");
        ActivityController<WuLianJianCeActivity> controller = Robolectric.buildActivity(WuLianJianCeActivity.class, intent).setup();
        WuLianJianCeActivity activity = controller.get();
        RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.wulian_jiance_refreshRecyclerView)).getRecyclerView();
        waitFor(() -> rows(list) >= 8);
        assertEquals(8, rows(list));
        // the poller stops on a tick that finds the list empty; coming back to the screen starts it again
        controller.pause().resume();
        waitFor(() -> !"正在加载..".equals(reading(list, 0)));
        assertEquals("温度监测点1", text(list, 0, R.id.item_wulian_jiance_name));
        assertEquals("21℃", reading(list, 0));
        assertEquals(0xFFFF0000, ((TextView) row(list, 2).findViewById(R.id.item_jiance_creat_time)).getCurrentTextColor());

        ((EditText) activity.findViewById(R.id.activity_wulian_jiance_searchlist_edittext)).setText("压力");
        activity.findViewById(R.id.activity_wulian_jiance_searchlist_textview).performClick();
        waitFor(() -> rows(list) == 1);
        assertEquals("压力监测点3", text(list, 0, R.id.item_wulian_jiance_name));

        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WuLianJianCeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("id"));
    }

    /** The history screen shows the device's current value and the time span of its readings. */
    @Test
    public void detailShowsTheHistory() throws Exception {
        WuLianJianCeDetailActivity activity = Robolectric.buildActivity(WuLianJianCeDetailActivity.class,
                new Intent().putExtra("id", "103")).setup().get();
        TextView value = activity.findViewById(R.id.wulian_jiance_time_value);
        waitFor(() -> value.getText().length() > 0);
        assertEquals("压力监测点3", ((TextView) activity.findViewById(R.id.wulian_jiance_name)).getText().toString());
        assertEquals("23kPa", value.getText().toString());
        assertEquals("2026-12-16 08:00:00", ((TextView) activity.findViewById(R.id.wulian_jiance_time_start)).getText().toString());
        assertEquals("2026-12-16 15:00:00", ((TextView) activity.findViewById(R.id.wulian_jiance_time_end)).getText().toString());
    }

    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The device rows: the list's adapter adds a footer row after them. */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String reading(RecyclerView list, int position) {
        return text(list, position, R.id.item_jiance_creat_time);
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.met(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
