/*
 * Robolectric tests of the alarm dashboard against a stub backend server. Each test builds
 * WuLianDashboardActivity, waits for the charts list view to be attached, and then waits until
 * rows with given chart titles are bound. It then inspects the MPAndroidChart data inside those
 * rows. The chart helper finds a row by checking the title view of each chart kind, and waitFor
 * polls by sleeping and idling the main looper for up to 30 s. Other tests switch a chart's type
 * through its drop-down, feed a bar chart view array data directly, and recreate the activity.
 */
package com.example.wulianfunction.wulianYiBiaoPan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.Routes;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.example.wulianfunction.R;
import com.example.wulianfunction.dashboard.models.DashBoardChartDetailsEntity;
import com.example.wulianfunction.dashboard.models.DashBoardYAxisValueEntity;
import com.example.wulianfunction.dashboard.view.WuLianBarChartView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.PieEntry;
import com.android.ayplatform.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WuLianDashboardActivityTest {

    /**
     * Started once before any test in the class.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** The alarm dashboard (app center route) shows each chart the server computes from the devices' readings. */
    @Test
    public void showsTheChartsOfTheDevicesReadings() {
        Routes.rebind();
        // ARouter navigation only records the intent under Robolectric; the test takes it from the
        // application shadow and builds the activity from it.
        ARouter.getInstance().build("/wulianfunction/WuLianDashboardActivity").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WuLianDashboardActivity activity = Robolectric.buildActivity(WuLianDashboardActivity.class, intent).setup().get();
        // The charts list is not in the view tree right after setup, so the test waits for it
        // before looking it up.
        waitFor(() -> activity.findViewById(R.id.dashboard_charts_listview) != null);
        RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.dashboard_charts_listview)).getRecyclerView();
        // Rows fill in as each chart's details arrive, so both titles must be bound before either
        // chart is read.
        waitFor(() -> chart(list, "设备报警统计") != null && chart(list, "设备实时读数") != null);

        BarChart readings = chart(list, "设备实时读数").findViewById(R.id.dashboard_barchart);
        // Data set 0 of the readings chart holds ten bars, and the first bar's height is 21.
        assertEquals(10, readings.getData().getDataSets().get(0).getValues().size());
        assertEquals(21f, readings.getData().getDataSets().get(0).getValues().get(0).getY(), 0f);

        PieChart alarms = chart(list, "设备报警统计").findViewById(R.id.dashboard_piechart);
        // The alarm slices come in server order: first the alarm count of 1, then 9 for the rest,
        // 10 in all.
        List<PieEntry> slices = alarms.getData().getDataSets().get(0).getValues();
        assertEquals("报警", slices.get(0).getLabel());
        assertEquals(1f, slices.get(0).getY(), 0f);
        assertEquals(9f, slices.get(1).getY(), 0f);
    }

    /** A chart's drop-down (hidden while editing) offers the chart types the server lists for it; picking one redraws it so. */
    @Test
    public void aChartSwitchesToAnotherOfItsTypes() {
        // Built directly without the route; the dashboard loads the same way.
        WuLianDashboardActivity activity = Robolectric.buildActivity(WuLianDashboardActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.dashboard_charts_listview) != null);
        RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.dashboard_charts_listview)).getRecyclerView();
        waitFor(() -> chart(list, "设备实时读数") != null);

        // On this chart the close button opens the chart-type drop-down.
        User.tap(chart(list, "设备实时读数").findViewById(R.id.dashboard_barchart_close));
        ShadowLooper.idleMainLooper();
        // The drop-down is a popup window, found through the application shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.wulian_line).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.wulian_from).getVisibility());
        // Only the types the server lists for this chart are visible; the others are hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.wulian_circle).getVisibility());

        User.tap(popup.findViewById(R.id.wulian_line));
        // The row is looked up again because picking a type rebinds it with a line chart view.
        View row = chart(list, "设备实时读数");
        assertTrue(row.findViewById(R.id.dashboard_linechart) != null);
    }

    /**
     * The other kinds of charts, computed from the devices: a ring of the alarms, the total, a nested table, a radar of
     * several series, and a kind the app does not draw; the radar's drop-down switches it to bars of the same series.
     */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void drawsTheOtherKindsAndSwitchesTheRadarToBars() {
        // This test's taller screen qualifier keeps all five chart rows attached at once, so chart
        // can find each of them.
        WuLianDashboardActivity activity = Robolectric.buildActivity(WuLianDashboardActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.dashboard_charts_listview) != null);
        RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.dashboard_charts_listview)).getRecyclerView();
        waitFor(() -> chart(list, "设备报警占比") != null && chart(list, "接入设备总数") != null && chart(list, "设备读数明细") != null
                && chart(list, "设备读数范围") != null && chart(list, "设备分布地图") != null);

        PieChart ring = chart(list, "设备报警占比").findViewById(R.id.dashboard_piechart);
        assertEquals("报警", ring.getData().getDataSets().get(0).getValues().get(0).getLabel());
        assertEquals(1f, ring.getData().getDataSets().get(0).getValues().get(0).getY(), 0f);
        assertEquals("10", ((TextView) chart(list, "接入设备总数").findViewById(R.id.dashboard_grosschart_count)).getText().toString());
        View table = chart(list, "设备读数明细");
        // The table's cells are drawn rather than placed as child views, so it is drawn onto a
        // bitmap-backed canvas. The shadow canvas then records each piece of text drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888));
        table.draw(canvas);
        StringBuilder drawn = new StringBuilder();
        // The recorded texts are joined with spaces so the checks below can search them as one
        // string.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) drawn.append(shadowOf(canvas).getDrawnTextEvent(i).text).append(' ');
        assertTrue(drawn.toString(), drawn.indexOf("报警") >= 0 && drawn.indexOf("压力监测点3") >= 0 && drawn.indexOf("kPa") >= 0
                && drawn.indexOf("单位") >= 0);
        RadarChart radar = chart(list, "设备读数范围").findViewById(R.id.dashboard_radar);
        // The radar holds three series; series 1 is the maximum series, and its first value is 25.
        assertEquals(3, radar.getData().getDataSetCount());
        assertEquals("最高", radar.getData().getDataSets().get(1).getLabel());
        assertEquals(25f, radar.getData().getDataSets().get(1).getValues().get(0).getY(), 0f);

        // As with the bar chart, the radar's close button opens its type drop-down.
        User.tap(chart(list, "设备读数范围").findViewById(R.id.dashboard_radar_close));
        ShadowLooper.idleMainLooper();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.wulian_radar).getVisibility());
        User.tap(popup.findViewById(R.id.wulian_bar));
        // Switched to bars, the chart keeps the same three series, with the minimum series third.
        BarChart bars = chart(list, "设备读数范围").findViewById(R.id.dashboard_barchart);
        assertEquals(3, bars.getData().getDataSetCount());
        assertEquals("最低", bars.getData().getDataSets().get(2).getLabel());
    }

    /** A bar chart of array data with several callouts: each callout's bars take its own place in every list. */
    @Test
    public void arrayDataGivesEachCalloutItsOwnBars() {
        WuLianDashboardActivity activity = Robolectric.buildActivity(WuLianDashboardActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.dashboard_charts_listview) != null);
        RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.dashboard_charts_listview)).getRecyclerView();
        waitFor(() -> chart(list, "设备实时读数") != null);

        // This entity is built by hand with no server, then given to the existing bar chart view
        // of the readings row.
        DashBoardChartDetailsEntity entity = new DashBoardChartDetailsEntity();
        entity.setTitle("设备读数对比");
        entity.setType("bar");
        entity.setCallout(Arrays.asList("当前", "最高"));
        entity.setSort(Arrays.asList("压力监测点1", "压力监测点2"));
        List<DashBoardYAxisValueEntity> data = new ArrayList<>();
        // Each row holds an x label followed by one value per callout; both values are stored
        // under key "0".
        for (String[] row : new String[][]{{"压力监测点1", "21", "25"}, {"压力监测点2", "18", "30"}}) {
            DashBoardYAxisValueEntity y = new DashBoardYAxisValueEntity();
            y.setxAxis(row[0]);
            HashMap<String, List<String>> values = new HashMap<>();
            values.put("0", Arrays.asList(row[1], row[2]));
            y.setLegendAndValus(values);
            data.add(y);
        }
        entity.setData(data);
        // The array flag makes the view read each row's list as one value per callout.
        entity.setArray(true);
        WuLianBarChartView view = (WuLianBarChartView) chart(list, "设备实时读数").findViewById(R.id.dashboard_item_barchart1);
        // The assertions follow with no looper idle, so the chart is expected to be updated within
        // this call.
        view.setChartData(entity);

        BarChart bars = view.findViewById(R.id.dashboard_barchart);
        // Data set 1 belongs to the second callout. It holds the second value of each row: 25,
        // then 30.
        assertEquals(2, bars.getData().getDataSets().get(1).getValues().size());
        assertEquals(25f, bars.getData().getDataSets().get(1).getValues().get(0).getY(), 0f);
        assertEquals(30f, bars.getData().getDataSets().get(1).getValues().get(1).getY(), 0f);
    }

    /** Made anew (the screen turned), the dashboard shows its charts again, in one list. */
    @Test
    public void aRecreatedDashboardShowsOneListOfCharts() {
        ActivityController<WuLianDashboardActivity> controller = Robolectric.buildActivity(WuLianDashboardActivity.class).setup();
        waitFor(() -> controller.get().findViewById(R.id.dashboard_charts_listview) != null);
        // recreate destroys the activity and builds a new one, and the fragment manager restores
        // its fragments.
        controller.recreate();
        waitFor(() -> controller.get().findViewById(R.id.dashboard_charts_listview) != null);
        RecyclerView list = ((AYSwipeRecyclerView) controller.get().findViewById(R.id.dashboard_charts_listview)).getRecyclerView();
        waitFor(() -> chart(list, "设备实时读数") != null);
        int lists = 0;
        // Counts the charts-list fragments held by the new activity; exactly one must remain.
        for (Object f : controller.get().getSupportFragmentManager().getFragments()) if (f instanceof WuLianDashboardChartsListViewFragment) lists++;
        assertEquals(1, lists);
    }

    /** The row whose chart has this title, once its details arrived. */
    private static View chart(RecyclerView list, String title) {
        // Idles first so details that have just arrived are bound before the rows are searched.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // One title id per chart kind; findViewById returns null for any id the row does not
            // contain.
            for (int id : new int[]{R.id.dashboard_barchart_title, R.id.dashboard_piechart_title, R.id.dashboard_linechart_title,
                    R.id.dashboard_grosschart_title, R.id.dashboard_tablechart_title, R.id.dashboard_radar_title, R.id.dashboard_nonsupport_title}) {
                TextView t = row.findViewById(id);
                if (t != null && title.equals(t.getText().toString())) return row;
            }
        }
        // Null while no attached row shows the title yet.
        return null;
    }

    /** Up to 30 s: the stand-in's answers come late on a loaded machine. */
    private static void waitFor(BooleanSupplier condition) {
        // Each pass sleeps 50 ms, then runs the main-looper tasks that are already due, without
        // moving the clock forward.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        // Fails with "timed out" if the condition never held before the deadline.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
