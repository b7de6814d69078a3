package com.wk.dropdownmenulib.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoFragment;
import com.android.ayplatform.activity.info.models.InfoData;
import com.galveza.entity.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DropDownMenuTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** The record list's sort tab opens its choices under the menu; the one picked names the tab, closes and sorts the list. */
    @Test
    public void pickedSortNamesTheTabAndSortsTheList() throws Exception {
        User user = new User();
        user.setUserId("zhangsan");
        user.setEntId("ent1");
        Cache.put("CacheKey_USER", user);
        // as the workbench starts an app of type information
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("title", "客户信息").putExtra("tableId", "customer");
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        waitFor(() -> names(activity).size() == 4);
        DropDownMenu menu = activity.findViewById(R.id.activity_info_menu);
        DropMenuContent content = activity.findViewById(R.id.activity_info_menu_content);
        TextView sortTab = menu.getChildAt(1).findViewById(R.id.info_sort_name);
        assertEquals("最后修改时间", sortTab.getText().toString());

        menu.getChildAt(1).performClick();
        ViewGroup popup = (ViewGroup) content.getChildAt(1);
        assertEquals(View.VISIBLE, popup.getVisibility());
        SingleListView<?> choices = (SingleListView<?>) popup.getChildAt(0);
        assertEquals(3, choices.getAdapter().getCount());
        choices.performItemClick(null, 2, 2); // 合同金额, largest first

        assertEquals(View.GONE, popup.getVisibility());
        assertEquals("合同金额", sortTab.getText().toString());
        waitFor(() -> "华东机械".equals(first(activity)));
        assertEquals(Arrays.asList("华东机械", "南方物流", "北方电气", "西部建材"), names(activity));
    }

    private static String first(InfoActivity activity) {
        List<String> names = names(activity);
        return names.size() == 4 ? names.get(0) : null;
    }

    private static List<String> names(InfoActivity activity) {
        List<String> names = new ArrayList<>();
        InfoFragment list = (InfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_info_listView);
        if (list != null) for (InfoData data : list.mData) names.add(data.getFieldValueList().get(0).getValue());
        return names;
    }

    /** Runs the main looper (the list loads after a delay) while the requests go to the stand-in on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
