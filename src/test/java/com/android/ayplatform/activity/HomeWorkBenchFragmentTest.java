package com.android.ayplatform.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.info.InfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkBenchFragmentTest {

    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /** The workbench tab's menu lists the user's apps; opening one opens its records list. */
    @Test
    public void listsMyAppsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_tab_workbench).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        main.findViewById(R.id.click_img).performClick();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        final GridView apps = popup.getContentView().findViewById(R.id.workbench_menu_gridview);
        Account.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 2);
        ListAdapter adapter = apps.getAdapter();
        TextView first = adapter.getView(0, null, apps).findViewById(R.id.workbench_menu_item_title);
        TextView second = adapter.getView(1, null, apps).findViewById(R.id.workbench_menu_item_title);
        assertEquals("人事管理", first.getText().toString());
        assertEquals("请假申请", second.getText().toString());

        apps.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t1", open.getStringExtra("tableId"));
        assertEquals("人事管理", open.getStringExtra("title"));
    }
}
