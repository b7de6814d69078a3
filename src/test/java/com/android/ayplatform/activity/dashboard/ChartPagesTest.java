package com.android.ayplatform.activity.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.ayplatform.Chromium;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.chat.MessageForwardActivity;
import com.android.ayplatform.activity.info.InfoChartDetailActivity;
import com.android.ayplatform.activity.info.InfoChartsActivity;
import com.android.ayplatform.activity.info.Screen;
import com.android.ayplatform.activity.workflow.FLowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chart screens hand their page (assets/echarts/html) a call with the stand-in's data; Robolectric's WebView runs
 * no script, so the screen's last loaded javascript: URL is run on the page in Debian's headless Chromium (Chromium),
 * with window.AYAndroid recorded, and what the page reports is handed back to the screen's AYAndroid. Each page drawn
 * is saved as target/charts/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Chromium.MeasuredWebView.class)
public class ChartPagesTest {

    /** Each kind of the dashboard's charts draws the stand-in's sums (seed/portal.json, dashboard), and 分享 forwards its picture. */
    @Test
    public void eachKindOfTheDashboardIsDrawnWithTheStandInsNumbers() throws Exception {
        Account.login("zhangsan");
        assertDrawn(dashboard("ch1", "pie"), "shanxingtu", "\"name\":\"销售一部\",\"value\":\"150\"", "\"name\":\"销售二部\",\"value\":\"80\"");
        assertDrawn(dashboard("ch2", "total"), "zongzhitu", "\"text\":\"230\"");
        // sales by department: 销售额 and 数量 (seed dashboard.records.orders)
        assertDrawn(dashboard("ch4", "bar"), "zhuzhuangtu", "\"name\":\"销售额\"", "\"data\":[\"290\",\"280\",\"155\"]",
                "\"name\":\"数量\"", "\"data\":[\"11\",\"16\",\"5\"]", "\"type\":\"bar\"");
        assertDrawn(dashboard("ch5", "barchart"), "tiaoxingtu", "\"data\":[\"460\",\"265\"]", "\"type\":\"bar\"");
        assertDrawn(dashboard("ch6", "line"), "qushitu", "\"data\":[\"180\",\"240\",\"125\",\"180\"]", "\"type\":\"line\"");
        assertDrawn(dashboard("ch7", "circlePie"), "yuanhuantu", "\"name\":\"机床\",\"value\":\"11\"", "\"name\":\"电机\",\"value\":\"21\"",
                "\"radius\":[\"30%\",\"50%\"]");
        assertDrawn(dashboard("ch8", "map"), "ditu", "\"name\":\"广东\",\"value\":\"270\"", "\"name\":\"北京\",\"value\":\"105\"",
                "\"name\":\"广西\",\"value\":\"70\"", "\"map\":\"china\"");
        assertDrawn(dashboard("ch9", "scatter"), "sandiantu", "\"data\":[\"180\",\"240\",\"125\",\"180\"]", "\"data\":[\"8\",\"10\",\"5\",\"9\"]",
                "\"type\":\"scatter\"");
        assertDrawn(dashboard("ch10", "stackColumn"), "duijizhuzhuangtu", "\"name\":\"机床\"", "\"data\":[\"200\",\"150\",\"110\"]",
                "\"name\":\"电机\"", "\"data\":[\"90\",\"130\",\"45\"]", "\"stack\":\"详细数据\"");
        assertDrawn(dashboard("ch11", "controlChart"), "kongzhitu", "\"data\":[\"8\",\"10\",\"5\",\"9\"]", "\"name\":\"中心线\",\"yAxis\":8");
        assertDrawn(dashboard("ch12", "histogram"), "zhifangtu", "\"data\":[\"3\",\"3\",\"2\"]", "\"barCategoryGap\":\"0%\"");
        assertDrawn(dashboard("ch13", "form"), "analysis", "部门\t销售额\t数量", "销售一部\t290\t11", "销售二部\t280\t16", "销售三部\t155\t5");
    }

    /** A dashboard chart whose records are none says so (暂无数据), and offers no 分享. */
    @Test
    public void aChartWithoutDataSaysSo() throws Exception {
        Account.login("zhangsan");
        DashboardChartDetailActivity activity = dashboard("ch14", "bar");
        WebView web = activity.findViewById(R.id.dashboard_chart_detail_wv);
        assertEquals("javascript:init('empty');", drawn(web, "default.html", "default-empty"));
        assertEquals("暂无数据", Chromium.driver().executeScript("return document.body.innerText.trim()"));
        assertEquals(0, Chromium.calls().size());
        assertEquals(View.GONE, activity.findViewById(R.id.dashboard_chart_detail_share).getVisibility());
    }

    /** ◔ of 请假申请 → 各类型请假数: the records screen's chart draws the counts of the flows by type (事假 2, 病假 1). */
    @Test
    public void aFlowAppsChartIsDrawnWithItsCounts() throws Exception {
        Account.login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FLowActivity.class);
        intent.putExtra("title", "请假申请");
        intent.putExtra("currentURL", "leave");
        FLowActivity list = Robolectric.buildActivity(FLowActivity.class, intent).setup().visible().get();
        until(() -> shows(list.getWindow().getDecorView(), "看病"));
        User.tap(list.findViewById(R.id.view_charts));
        InfoChartsActivity charts = Robolectric.buildActivity(InfoChartsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Screen.tapText(charts.getWindow().getDecorView(), "各类型请假数");
        InfoChartDetailActivity detail = Robolectric.buildActivity(InfoChartDetailActivity.class,
                shadowOf(charts).getNextStartedActivity()).setup().visible().get();
        until(() -> detail.findViewById(R.id.item_info_charts_chart_wv) != null);
        assertDrawn(detail, detail.findViewById(R.id.item_info_charts_chart_wv), detail.findViewById(R.id.info_chart_detail_share),
                "leave-zhuzhuangtu", "zhuzhuangtu", "\"data\":[\"2\",\"1\"]", "\"type\":\"bar\"");
    }

    private static DashboardChartDetailActivity dashboard(String id, String mode) {
        Intent intent = new Intent().putExtra("title", id).putExtra("chart_id", id).putExtra("chart_mode", mode).putExtra("group_by_type", "");
        return Robolectric.buildActivity(DashboardChartDetailActivity.class, intent).setup().visible().get();
    }

    private static void assertDrawn(DashboardChartDetailActivity activity, String kind, String... shown) throws Exception {
        assertDrawn(activity, activity.findViewById(R.id.dashboard_chart_detail_wv), activity.findViewById(R.id.dashboard_chart_detail_share),
                activity.getIntent().getStringExtra("chart_id") + "-" + kind, kind, shown);
    }

    /**
     * The screen's call to its page, run in Chromium, draws the chart with the texts shown (in its series, its title,
     * or the form's table); the page's set-option callback shows 分享, and 分享 hands the page's picture to the
     * forward screen.
     */
    private static void assertDrawn(Activity activity, WebView web, View share, String name, String kind, String... shown) throws Exception {
        boolean form = "analysis".equals(kind);
        String call = drawn(web, form ? "analysis.html" : "ayechart.html", name);
        assertTrue(call, call.startsWith(form ? "javascript:report(" : "javascript:createChart('" + kind + "',"));
        String drawn = (String) Chromium.driver().executeScript(form ? "return document.getElementById('report').innerText"
                : "return JSON.stringify(chart.getOption().series) + JSON.stringify(chart.getOption().title)");
        for (String text : shown) assertTrue(text + " in " + drawn, drawn.contains(text));
        // the page told AYAndroid that the chart is set (a form's screen shows 分享 itself), and the screen shows 分享
        if (!form) assertEquals(kind, Chromium.answer("addEchartSetOptionHandlerResposeResult"));
        until(() -> share.isShown() && share.getWidth() > 0);

        User.tap(share);
        assertEquals("javascript:addCreateChartPicActionHandler()", shadowOf(web).getLastLoadedUrl());
        Chromium.show(web);
        assertTrue(Chromium.answer("addCreateChartPicHandlerResponseResult").startsWith("data:image/png;base64,"));
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageForwardActivity.class.getName(), forward.getComponent().getClassName());
        byte[] png = Files.readAllBytes(new File(((Uri) forward.getParcelableExtra("image_uri")).getPath()).toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
    }

    /**
     * Once the screen has loaded its page, the page runs in Chromium as on a device (the screen hears that it loaded
     * and gives it its call), and is saved as target/charts/NAME.png; the call that the screen gave.
     */
    private static String drawn(WebView web, String page, String name) throws Exception {
        ShadowWebView shadow = shadowOf(web);
        until(() -> ("file:///android_asset/echarts/html/" + page).equals(shadow.getLastLoadedUrl()));
        byte[] png = Chromium.show(web);
        new File("target/charts").mkdirs();
        Files.write(new File("target/charts/" + name + ".png").toPath(), png);
        return shadow.getLastLoadedUrl();
    }

    /** Runs the main looper, its clock going on (the screens post delayed loads), until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
