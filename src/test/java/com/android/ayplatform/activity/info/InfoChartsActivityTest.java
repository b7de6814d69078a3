package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        long end = System.currentTimeMillis() + 30000;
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

    /** Lays the screen out and collects its texts once the condition on them holds (or time runs out). */
    private static List<String> shownWhen(android.app.Activity activity, java.util.function.Predicate<List<String>> condition) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000;
        do {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2000);
            shown.clear();
            texts(root, shown);
            Thread.sleep(20);
        } while (!condition.test(shown) && System.currentTimeMillis() < end);
        return shown;
    }

    /** A chart tapped in the app's analysis page opens with the records it is computed from. */
    @Test
    public void aChartTappedFromTheListsAnalysisShowsItsRecords() throws Exception {
        BackendServer.reset();
        User user = new User();
        user.setUserId("zhangsan");
        user.setEntId("ent1");
        Cache.put("CacheKey_USER", user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        intent.putExtra("title", "客户信息");
        intent.putExtra("tableId", "customer");
        final InfoActivity list = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        shownWhen(list, shown -> shown.contains("西部建材"));
        list.findViewById(R.id.view_charts).performClick();
        Intent charts = shadowOf(list).getNextStartedActivity();
        InfoChartsActivity activity = Robolectric.buildActivity(InfoChartsActivity.class, charts).setup().get();
        shownWhen(activity, shown -> shown.contains("各城市合同金额"));
        List<View> rows = new ArrayList<>();
        collectRows(activity.getWindow().getDecorView(), rows);
        rows.get(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoChartDetailActivity.class.getName(), open.getComponent().getClassName());
        InfoChartDetailActivity detail = Robolectric.buildActivity(InfoChartDetailActivity.class, open).setup().get();
        List<String> shown = shownWhen(detail, s -> s.contains("华东机械"));
        assertTrue(shown.toString(), shown.contains("各等级客户数"));
        assertTrue(shown.contains("华东机械"));
    }

    /** The rows of the chart list: the item views of its RecyclerView that show a chart title. */
    private static void collectRows(View view, List<View> rows) {
        if (view.getParent() instanceof android.support.v7.widget.RecyclerView) {
            List<String> t = new ArrayList<>();
            texts(view, t);
            if (t.contains("各等级客户数") || t.contains("各城市合同金额")) rows.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectRows(((ViewGroup) view).getChildAt(i), rows);
        }
    }
}
