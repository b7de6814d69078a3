package com.altano.coreflow.info;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altano.base.httplib.RetrofitManager;
import com.android.ayplatform.R;
import com.android.ayplatform.Routes;
import com.galveza.view.AYWebLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoChartsActivityTest {

    /** Opened by its route for an app, the screen loads that app's analysis page from the server. */
    @Test
    public void routeOpensTheAnalysisPageOfTheApp() {
        Routes.rebind();
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/coreflow/InfoChartsActivity").withString("appId", "customer")
                .withString("app_type", "information").navigation(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InfoChartsActivity.class.getName(), next.getComponent().getClassName());

        InfoChartsActivity activity = Robolectric.buildActivity(InfoChartsActivity.class, next).setup().get();
        AYWebLayout web = activity.findViewById(R.id.activity_infochart_webview);
        assertEquals(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "m/dataview/analysis/list?module=information&app=customer",
                shadowOf(web.getJsBridgeWebView()).getLastLoadedUrl());
    }
}
