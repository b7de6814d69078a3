/*
 * Drives the chart screens under Robolectric against a stub backend that is started once for the
 * class. Each screen test builds an activity from an intent carrying the extras it reads. It then
 * pumps the main looper in short slices and walks the view tree for shown texts, until an expected
 * chart title appears or thirty seconds pass. Charts are reached directly, or from a record or
 * flow list through its charts button, and the intent started by tapping a chart is used to build
 * the detail screen. The last test binds the detail adapter to a map chart built in code and
 * checks the JavaScript call its web view loads.
 */
package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.info.adapter.InfoChartDetailAdapter;
import com.android.ayplatform.activity.info.models.InfoChartDetailBean;
import com.android.ayplatform.activity.workflow.FLowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoChartsActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before every test in the class; only the test that needs it calls reset
        // itself.
        BackendServer.start();
    }

    /**
     * Walks the tree depth first and records the text of each TextView that isShown, so views
     * hidden themselves or under a hidden ancestor are skipped. Buttons and EditTexts are
     * TextViews too, so their texts are collected as well.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The analysis button of an app's record list shows the app's charts. */
    @Test
    public void theChartsOfTheAppAreListed() throws Exception {
        // Resets the stub server before the screen sends any request.
        BackendServer.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoChartsActivity.class);
        intent.putExtra("appId", "customer");
        intent.putExtra("infoTitle", "客户信息");
        intent.putExtra("tableId", "customer");
        intent.putExtra("app_type", "information");
        // setup() runs create, start, resume and makes the window visible, so the screen's first
        // chart request goes out here.
        InfoChartsActivity activity = Robolectric.buildActivity(InfoChartsActivity.class, intent).setup().get();

        View root = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000;
        // Each pass idles the main looper for 50 ms so posted response callbacks run, collects the
        // texts again from scratch, and sleeps 20 ms so background threads can progress. The loop
        // waits on one title and the asserts check both; on timeout they fail with the last
        // collected texts as the message.
        while (!shown.contains("各城市合同金额") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            shown.clear();
            texts(root, shown);
            Thread.sleep(20);
        }
        assertTrue(shown.toString(), shown.contains("各等级客户数"));
        assertTrue(shown.contains("各城市合同金额"));
    }

    /** A first page that fails (the server answers 503) ends the refresh: the list no longer spins. */
    @Test
    public void aFailedFirstPageStopsTheRefresh() throws Exception {
        // Set before the activity is built, so its first page request already meets the failing
        // server. The finally clears it so later tests in the same JVM see the normal server.
        System.setProperty("stub.maintenance", "true");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoChartsActivity.class);
            intent.putExtra("appId", "customer");
            intent.putExtra("infoTitle", "客户信息");
            intent.putExtra("tableId", "customer");
            intent.putExtra("app_type", "information");
            InfoChartsActivity activity = Robolectric.buildActivity(InfoChartsActivity.class, intent).setup().get();
            com.evdetro.recyclebundle.AYSwipeRecyclerView list = activity.findViewById(R.id.info_charts_rcv);
            long end = System.currentTimeMillis() + 30000;
            // Waits while the list still shows its refresh; if it is still spinning after 30 s,
            // the assertion below fails.
            while (list.isRefreshing() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            assertTrue("still refreshing", !list.isRefreshing());
        } finally {
            System.clearProperty("stub.maintenance");
        }
    }

    /** Lays the screen out and collects its texts once the condition on them holds (or time runs out). */
    private static List<String> shownWhen(android.app.Activity activity, java.util.function.Predicate<List<String>> condition) throws Exception {
        // The do-while pumps and collects at least once, even when the condition would already
        // hold for an empty list. On timeout it returns the last collection without failing, and
        // callers assert on it.
        View root = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000;
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            shown.clear();
            texts(root, shown);
            Thread.sleep(20);
        } while (!condition.test(shown) && System.currentTimeMillis() < end);
        return shown;
    }

    /** A chart tapped in the app's analysis page opens with the records it is computed from. */
    @Test
    public void aChartTappedFromTheListsAnalysisShowsItsRecords() throws Exception {
        // The list screen is opened as a logged-in user.
        Account.login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        intent.putExtra("title", "客户信息");
        intent.putExtra("tableId", "customer");
        final InfoActivity list = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        // Waits until a record is listed, so the charts button acts on a loaded list.
        shownWhen(list, shown -> shown.contains("西部建材"));
        com.android.ayplatform.User.tap(list.findViewById(R.id.view_charts));
        // getNextStartedActivity consumes the intent the tap started; it is reused unchanged, with
        // whatever extras the list put on it, to build the charts screen.
        Intent charts = shadowOf(list).getNextStartedActivity();
        InfoChartsActivity activity = Robolectric.buildActivity(InfoChartsActivity.class, charts).setup().get();
        shownWhen(activity, shown -> shown.contains("各城市合同金额"));
        Screen.tapText(activity.getWindow().getDecorView(), "各等级客户数");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoChartDetailActivity.class.getName(), open.getComponent().getClassName());
        InfoChartDetailActivity detail = Robolectric.buildActivity(InfoChartDetailActivity.class, open).setup().get();
        // Waits on a record of the chart's data, then checks that the chart's title is shown
        // beside it.
        List<String> shown = shownWhen(detail, s -> s.contains("华东机械"));
        assertTrue(shown.toString(), shown.contains("各等级客户数"));
        assertTrue(shown.contains("华东机械"));
    }

    /** ◔ of a flow app's list shows the app's chart, which opens with the app's flows, also one waiting on another user (家中有事). */
    @Test
    public void aFlowAppsChartShowsItsFlows() throws Exception {
        Account.login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FLowActivity.class);
        intent.putExtra("title", "请假申请");
        intent.putExtra("currentURL", "leave");
        FLowActivity list = Robolectric.buildActivity(FLowActivity.class, intent).setup().get();
        shownWhen(list, shown -> shown.contains("看病"));
        com.android.ayplatform.User.tap(list.findViewById(R.id.view_charts));
        // Unlike the previous test, there is no wait for the chart titles before the tap below.
        InfoChartsActivity charts = Robolectric.buildActivity(InfoChartsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Screen.tapText(charts.getWindow().getDecorView(), "各类型请假数");
        InfoChartDetailActivity detail = Robolectric.buildActivity(InfoChartDetailActivity.class, shadowOf(charts).getNextStartedActivity()).setup().get();
        List<String> shown = shownWhen(detail, s -> s.contains("家中有事"));
        assertTrue(shown.toString(), shown.contains("各类型请假数") && shown.contains("家中有事"));
    }

    /** A map whose entries are objects keyed by its one callout draws every region, not only the first. */
    @Test
    public void aMapOfObjectEntriesDrawsEveryRegion() {
        InfoChartDetailBean.ChartData chart = new InfoChartDetailBean.ChartData();
        chart.setType("map");
        // The sort order names two regions, and the data JSON keys each region to an object keyed
        // by the single callout name, whose value is an array.
        chart.setSort(Arrays.asList("广东省", "北京市"));
        chart.setCallout(Collections.singletonList("合同金额"));
        chart.setXaxis(Collections.singletonList("省份"));
        chart.setYaxis(Collections.singletonList("合同金额"));
        chart.setData("{\"广东省\":{\"合同金额\":[270]},\"北京市\":{\"合同金额\":[105]}}");
        InfoChartDetailBean bean = new InfoChartDetailBean();
        bean.setAnalysis(chart);
        InfoChartDetailAdapter adapter = new InfoChartDetailAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Collections.singletonList(bean));
        // Any parent works for inflating; view type 0 is passed straight to the adapter.
        com.evdetro.recyclebundle.BaseHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        android.webkit.WebView web = holder.itemView.findViewById(R.id.item_info_charts_chart_wv);
        ShadowWebView shadow = shadowOf(web);
        // The shadow never loads pages, so the client's onPageFinished is called by hand with the
        // last URL. The assertion expects the client to answer by loading a javascript: URL, which
        // then becomes the last loaded URL.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        String call = shadow.getLastLoadedUrl();
        // The second region must appear as the entry named 北京 with the string value "105", so the
        // call holds more than the first entry.
        assertTrue(call, call.startsWith("javascript:createChart('ditu',") && call.contains("{\"name\":\"北京\",\"value\":\"105\"}"));
    }
}
