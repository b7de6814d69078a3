package com.example.wulianfunction;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.TextView;

import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.android.ayplatform.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class WuLianJianCeActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** The device list, titled as its entry, loads its first page, then the live readings; a search narrows it; a row opens its history. */
    @Test
    public void listsDevicesWithLiveReadingsAndOpensOne() throws Exception {
        // the extras the app center's route gives
        Intent intent = new Intent().putExtra("linkName", "设备监测");
        ActivityController<WuLianJianCeActivity> controller = Robolectric.buildActivity(WuLianJianCeActivity.class, intent).setup();
        WuLianJianCeActivity activity = controller.get();
        assertEquals("设备监测", ((TextView) activity.findViewById(R.id.wulian_jiance_title)).getText().toString());
        RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.wulian_jiance_refreshRecyclerView)).getRecyclerView();
        waitFor(() -> rows(list) >= 8);
        assertEquals(8, rows(list));
        waitFor(() -> !"正在加载..".equals(reading(list, 0)));
        assertEquals("温度监测点1", text(list, 0, R.id.item_wulian_jiance_name));
        assertEquals("21℃", reading(list, 0));
        assertEquals(0xFFFF0000, ((TextView) row(list, 2).findViewById(R.id.item_jiance_creat_time)).getCurrentTextColor());

        ((EditText) activity.findViewById(R.id.activity_wulian_jiance_searchlist_edittext)).setText("压力");
        User.tap(activity.findViewById(R.id.activity_wulian_jiance_searchlist_textview));
        waitFor(() -> rows(list) == 1);
        assertEquals("压力监测点3", text(list, 0, R.id.item_wulian_jiance_name));

        User.tap(row(list, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WuLianJianCeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("id"));
        // clearing the box ends the search: the whole list again
        User.tap(activity.findViewById(R.id.activity_wulian_jiance_searchlist_clearBtn));
        waitFor(() -> rows(list) == 8);
        assertEquals(8, rows(list));
        // closed as the app closes it, so its 3 s poller stops calling the stand-in during later tests
        controller.pause().stop().destroy();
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

    /** A start and an end picked on the bottom sheet's wheels reload the history of that span; an end before the start is refused. */
    @Test
    public void pickedTimeSpanReloadsTheHistory() throws Exception {
        WuLianJianCeDetailActivity activity = Robolectric.buildActivity(WuLianJianCeDetailActivity.class,
                new Intent().putExtra("id", "103")).setup().get();
        TextView start = activity.findViewById(R.id.wulian_jiance_time_start);
        TextView end = activity.findViewById(R.id.wulian_jiance_time_end);
        waitFor(() -> start.getText().length() > 0);

        pick(activity, R.id.wulian_start_time_change, 2026, 12, 16, 10, 0);
        assertEquals("2026-12-16 10:00:00", start.getText().toString());
        pick(activity, R.id.wulian_end_time_change, 2026, 12, 16, 9, 0);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.wulian_end_time_change, 2026, 12, 16, 12, 30);
        waitFor(() -> "2026-12-16 12:00:00".equals(end.getText().toString()));
        // the server's readings between 10:00 and 12:30
        assertEquals("2026-12-16 12:00:00", end.getText().toString());
        assertEquals("2026-12-16 10:00:00", start.getText().toString());
    }

    /** An end picked before any start, or after a start refused as later than now, spans from the start shown. */
    @Test
    public void endPickedFirstSpansFromTheShownStart() throws Exception {
        WuLianJianCeDetailActivity activity = Robolectric.buildActivity(WuLianJianCeDetailActivity.class,
                new Intent().putExtra("id", "103")).setup().get();
        TextView end = activity.findViewById(R.id.wulian_jiance_time_end);
        waitFor(() -> end.getText().length() > 0);
        pick(activity, R.id.wulian_start_time_change, 2100, 1, 1, 0, 0);
        assertEquals("开始时间不能超出系统时间", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.wulian_end_time_change, 2026, 12, 16, 12, 30);
        waitFor(() -> "2026-12-16 12:00:00".equals(end.getText().toString()));
        assertEquals("2026-12-16 12:00:00", end.getText().toString());
    }

    /** A history that fails to load says so; an end picked then is taken, as no start is shown. */
    @Test
    public void aHistoryThatFailsToLoadSaysSo() throws Exception {
        WuLianJianCeDetailActivity activity = Robolectric.buildActivity(WuLianJianCeDetailActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        waitFor(() -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("数据加载失败", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.wulian_end_time_change, 2026, 12, 16, 12, 30);
        assertEquals("2026-12-16 12:30:00", ((TextView) activity.findViewById(R.id.wulian_jiance_time_end)).getText().toString());
    }

    /** The picker open when the screen is recreated (a rotation): the new screen shows without it, as its listener went with the old one. */
    @Test
    public void pickerOpenOnARotationIsClosed() {
        ActivityController<WuLianJianCeDetailActivity> controller = Robolectric.buildActivity(WuLianJianCeDetailActivity.class,
                new Intent().putExtra("id", "103")).setup();
        User.tap(controller.get().findViewById(R.id.wulian_start_time_change));
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker"));
    }

    /** Opens the date picker with the button, turns its wheels (year, month, day, hour, minute) and confirms. */
    private static void pick(WuLianJianCeDetailActivity activity, int button, int... values) {
        User.tap(activity.findViewById(button));
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getDialog().getWindow().getDecorView(), wheels);
        assertEquals(values.length, wheels.size());
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        User.tap(((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
    }

    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), found);
        }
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

    /** Up to 30 s: the stand-in's answers (and the poller's 3 s ticks) come late on a loaded machine. */
    private static void waitFor(Condition condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.met(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
