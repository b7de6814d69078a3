/*
 * Robolectric tests of BluetoothSearchActivity and of WorkbenchMenuServiceImpl.isNeedBluetooth.
 * The screen's radar adds a CircleView for each heard beacon, named through the backend. The tests
 * read those names, switch to list mode and compare its rows, tap a circle to open
 * InfoDetailActivity, and call changeCircle directly to count missed ranging results. The local
 * waitFor moves the main looper's clock forward as it polls, which the scan start needs.
 * Account.waitFor is used where the clock must not move.
 */
package com.android.ayplatform.activity.bluetooth;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.bluetooth.view.CircleView;
import com.android.ayplatform.activity.bluetooth.view.RadarViewGroup;
import com.android.ayplatform.proce.interfImpl.WorkbenchMenuServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.privilin.sdk.locate.PriviLin;
import com.android.ayplatform.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bluetooth search (portal menu): the beacons the stand-in radio hears, named by the server's bluetooth table. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSearchActivityTest {

    @Test
    public void listsTheBeaconsHeardByTheirNames() {
        Account.login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BluetoothSearchActivity.class);
        // The controller is kept so the screen can be paused, stopped and destroyed at the end of
        // the test.
        ActivityController<BluetoothSearchActivity> controller = Robolectric.buildActivity(BluetoothSearchActivity.class, intent).setup();
        BluetoothSearchActivity activity = controller.get();
        RadarViewGroup radar = (RadarViewGroup) activity.findViewById(R.id.radar_group);
        // Two beacons are heard, so the test waits for two named circles.
        waitFor(() -> names(radar).size() == 2);
        assertTrue(names(radar).contains("一号仓库温控器"));
        assertTrue(names(radar).contains("二号仓库电表"));

        // The list view is looked up only after the tap, and the mode text then names the other
        // mode, the radar.
        User.tap(activity.findViewById(R.id.modeChange));
        waitFor(() -> activity.findViewById(R.id.data_list) != null);
        assertEquals("雷达", ((TextView) activity.findViewById(R.id.modeText)).getText().toString());
        RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.data_list)).getRecyclerView();
        // Measured at 480 by 800 and laid out so the RecyclerView creates rows that can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.device_name);
            // Children without a device name view are skipped.
            if (name != null) rows.add(name.getText().toString());
        }
        // The same count and every radar name present show that the list holds the same beacons as
        // the radar.
        assertEquals(names(radar).size(), rows.size());
        assertTrue(rows.containsAll(names(radar)));
        // closed as the app closes it, so the stand-in radio's timer stops calling this screen in later tests
        controller.pause().stop().destroy();
    }

    /** A beacon's tap opens the record that its data source names. */
    @Test
    public void aBeaconOpensItsBoundRecord() {
        Account.login("zhangsan");
        ActivityController<BluetoothSearchActivity> controller = Robolectric.buildActivity(BluetoothSearchActivity.class).setup();
        RadarViewGroup radar = (RadarViewGroup) controller.get().findViewById(R.id.radar_group);
        waitFor(() -> names(radar).size() == 2);
        for (int i = 0; i < radar.getChildCount(); i++) {
            // contentEquals compares the name with the circle's CharSequence text without
            // converting that text to a String first.
            if (radar.getChildAt(i) instanceof CircleView && "一号仓库温控器".contentEquals(((CircleView) radar.getChildAt(i)).getText())) User.tap(radar.getChildAt(i));
        }
        // peek leaves the intent queued for getNextStartedActivity on the next line.
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        // The search screen is torn down before the record screen is built, so its timer no longer
        // runs.
        controller.pause().stop().destroy();
        TextView title = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get().findViewById(R.id.title);
        // The test passes once the title shows the record's name; otherwise waitFor throws after
        // 30 seconds.
        waitFor(() -> "恒通钢材".equals(title.getText().toString()));
    }

    /** A beacon missing from three ranging results in a row leaves the radar; heard again, it comes back. */
    @Test
    public void aBeaconNoLongerHeardLeavesTheRadar() {
        Account.login("zhangsan");
        BluetoothSearchActivity activity = Robolectric.buildActivity(BluetoothSearchActivity.class).setup().get();
        RadarViewGroup radar = (RadarViewGroup) activity.findViewById(R.id.radar_group);
        List<PriviLin> heard = new ArrayList<>();
        heard.add(new PriviLin("C4:BE:84:00:00:01"));
        // the main looper's clock stays put, so the scan (500 ms after the start) does not begin
        activity.changeCircle(heard);
        // The local waitFor would move the clock forward and start the scan, so it is not used
        // here.
        Account.waitFor(() -> names(radar).size() == 1);
        // The circle just added is the radar's last child.
        CircleView mark = (CircleView) radar.getChildAt(radar.getChildCount() - 1);

        // After two empty results in a row the beacon is still shown; the third empty result hides
        // it.
        activity.changeCircle(new ArrayList<>());
        activity.changeCircle(new ArrayList<>());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, mark.getVisibility());
        activity.changeCircle(new ArrayList<>());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, mark.getVisibility());

        // Heard again, the same CircleView object becomes visible again.
        activity.changeCircle(heard);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, mark.getVisibility());
        activity.finish();
    }

    /** Whether the workbench offers the bluetooth search: the setting of the signed-in user's enterprise. */
    @Test
    public void bluetoothIsOfferedByTheEnterpriseSetting() {
        Account.login("zhangsan");
        // Holds the callback's answer; null means no answer has come yet, so it is reset before
        // the second call.
        AtomicReference<Boolean> offered = new AtomicReference<>();
        WorkbenchMenuServiceImpl.isNeedBluetooth(new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean need) {
                offered.set(need);
            }
        });
        Account.waitFor(() -> offered.get() != null);
        // The logged-in user's enterprise offers bluetooth.
        assertTrue(offered.get());

        // The backend record's entId is changed directly, without a new login, and the setting for
        // that enterprise is off.
        BackendServer.get().user("zhangsan").put("entId", "ent2");
        offered.set(null);
        WorkbenchMenuServiceImpl.isNeedBluetooth(new AyResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean need) {
                offered.set(need);
            }
        });
        Account.waitFor(() -> offered.get() != null);
        assertFalse(offered.get());
    }

    /** Runs the main looper on (its clock too: the scan starts 500 ms after the screen) until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 30 seconds from now, measured with nanoTime so that changes to the wall
        // clock do not move it.
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            // Each round moves the main looper's clock 50 ms forward, running the tasks due in
            // that time, and then sleeps 20 ms of real time so that background threads can post
            // their results.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns the texts of the radar's CircleView children in child order; other children are
     * skipped.
     */
    private static List<String> names(RadarViewGroup radar) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < radar.getChildCount(); i++) {
            if (radar.getChildAt(i) instanceof CircleView) names.add(((CircleView) radar.getChildAt(i)).getText().toString());
        }
        return names;
    }

}
