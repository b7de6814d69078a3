/*
 * Checks InfoChartsActivity in two ways. Routing to it with appId and app_type must start it with
 * those extras and load the server's analysis list page, with the extras placed in the query. Its
 * WebViewClient must pass links to other sites to the browser as an ACTION_VIEW intent while the
 * WebView keeps its page.
 */
package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.httplib.RetrofitManager;
import com.android.ayplatform.R;
import com.android.ayplatform.Routes;
import com.galveza.view.AYWebLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoChartsActivityTest {

    /** Opened by its route for an app, the screen loads that app's analysis page from the server. */
    @Test
    public void routeOpensTheAnalysisPageOfTheApp() {
        Routes.rebind();
        // A plain Activity serves as the navigation context; Robolectric records the activity it
        // starts instead of launching it.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/coreflow/InfoChartsActivity").withString("appId", "customer")
                .withString("app_type", "information").navigation(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Both the route and its extras are checked here, because the recorded intent is then used
        // to build the screen.
        assertEquals(InfoChartsActivity.class.getName(), next.getComponent().getClassName());

        InfoChartsActivity activity = Robolectric.buildActivity(InfoChartsActivity.class, next).setup().get();
        AYWebLayout web = activity.findViewById(R.id.activity_infochart_webview);
        // app_type "information" becomes module=information and appId "customer" becomes
        // app=customer, after the Retrofit base URL.
        assertEquals(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "m/dataview/analysis/list?module=information&app=customer",
                shadowOf(web.getJsBridgeWebView()).getLastLoadedUrl());
    }

    /** A link on the chart page to another site opens in the browser, not in the screen's bridge WebView. */
    @Test
    public void aLinkToAnotherSiteOpensInTheBrowser() {
        // Built directly instead of through the route, so this test depends only on the extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoChartsActivity.class);
        intent.putExtra("appId", "customer");
        intent.putExtra("app_type", "information");
        InfoChartsActivity activity = Robolectric.buildActivity(InfoChartsActivity.class, intent).setup().get();
        WebView web = ((AYWebLayout) activity.findViewById(R.id.activity_infochart_webview)).getJsBridgeWebView();
        String page = shadowOf(web).getLastLoadedUrl();

        // The client is called the way a WebView would call it for a tapped link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news.html");

        // An unchanged last URL shows that the WebView did not load the link itself.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The browser intent carries the link unchanged.
        assertEquals("https://www.example.com/news.html", browser.getDataString());
    }
}
