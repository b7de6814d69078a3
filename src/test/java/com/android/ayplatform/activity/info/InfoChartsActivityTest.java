package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoChartsActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** The analysis button of an app's record list shows the app's charts. */
    @Test
    public void theChartsOfTheAppAreListed() throws Exception {
        BackendServer.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoChartsActivity.class);
        intent.putExtra("appId", "customer");
        intent.putExtra("infoTitle", "客户信息");
        intent.putExtra("tableId", "customer");
        intent.putExtra("app_type", "information");
        InfoChartsActivity activity = Robolectric.buildActivity(InfoChartsActivity.class, intent).setup().get();

        View root = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (!shown.contains("各城市合同金额") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2000);
            shown.clear();
            texts(root, shown);
            Thread.sleep(20);
        }
        assertTrue(shown.toString(), shown.contains("各等级客户数"));
        assertTrue(shown.contains("各城市合同金额"));
    }
}
