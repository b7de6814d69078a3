/*
 * Checks, as user zhangsan logged in before each test, that the dashboard chart detail screen in
 * pie mode hands its chart page a createChart call with one name and value per group.
 * Robolectric's WebView runs no page, so the test waits for the page URL to load and then calls
 * the WebView client's onPageFinished itself.
 */
package com.android.ayplatform.activity.dashboard;

import android.content.Intent;
import android.webkit.WebView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardChartDetailActivityTest {

    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /** A pie chart's detail hands the chart page one slice per group, each the sum of its records. */
    @Test
    public void drawsThePieOfTheSums() {
        Intent intent = new Intent().putExtra("title", "销售分析").putExtra("chart_id", "ch1").putExtra("chart_mode", "pie");
        DashboardChartDetailActivity activity = Robolectric.buildActivity(DashboardChartDetailActivity.class, intent).setup().get();
        final WebView web = activity.findViewById(R.id.dashboard_chart_detail_wv);
        final ShadowWebView shadow = shadowOf(web);
        Account.waitFor(() -> "file:///android_asset/echarts/html/ayechart.html".equals(shadow.getLastLoadedUrl()));

        // The chart page has loaded: the screen hands it the chart.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        // The screen answers onPageFinished by loading a javascript: URL into the same WebView, so
        // the last loaded URL now holds that call and not the page.
        String call = shadow.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:createChart('shanxingtu',"));
        // The values are matched as JSON strings ("150", not 150), exactly as the call carries
        // them.
        assertTrue(call, call.contains("{\"name\":\"销售一部\",\"value\":\"150\"}"));
        assertTrue(call, call.contains("{\"name\":\"销售二部\",\"value\":\"80\"}"));
    }
}
