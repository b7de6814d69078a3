package com.android.ayplatform.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.workbench.WorkBenchIStartedDetailActivity;
import com.android.ayplatform.activity.workflow.FLowActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.android.ayplatform.activity.HomePortalFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkBenchFragmentTest {

    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /** The workbench tab's menu lists the user's apps; opening one opens its records list, a kept record its detail. */
    @Test
    public void listsMyAppsAndOpensOne() {
        MainActivity main = openWorkbench();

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

        GridView kept = popup.getContentView().findViewById(R.id.workbench_menu_gridview_add);
        kept.performItemClick(null, 0, 0);
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t1", open.getStringExtra("appId"));
        assertEquals("r1", open.getStringExtra("instanceId"));
    }

    /** The to-do tab lists the user's to-do flows by app: a flow opens its detail, an app's arrow its flow list. */
    @Test
    public void workListOpensAFlowAndItsApp() {
        MainActivity main = openWorkbench();
        final AYSwipeRecyclerView list = main.findViewById(R.id.workbench_listview_worklist);
        Account.waitFor(() -> texts(list).contains("请假申请-王五") && texts(list).contains("报销-张三"));

        list.findViewById(R.id.workbench_module_item1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("w1", open.getStringExtra("workflowId"));
        assertEquals("i1", open.getStringExtra("instanceId"));
        assertEquals("s1", open.getStringExtra("stepid"));
        assertEquals("待办工作", open.getStringExtra("labelName"));

        list.findViewById(R.id.item_workbench_module_arrow).performClick();
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(FLowActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("w1", open.getStringExtra("currentURL"));
        assertEquals("请假申请", open.getStringExtra("title"));
    }

    /** "I started" groups the user's flows as running and finished; a group's "more" lists all of it, a flow opens its detail. */
    @Test
    public void startedListsTheGroupsAndOpensAFlow() {
        MainActivity main = openWorkbench();
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        tabs.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        final AYSwipeRecyclerView list = startedPage(main).getView().findViewById(R.id.workbench_listview_i_started);
        Account.waitFor(() -> texts(list).contains("进行中") && texts(list).contains("已完成"));
        assertTrue(texts(list).toString(), texts(list).contains("报销-张三") && !texts(list).contains("请假申请-王五"));

        list.findViewById(R.id.item_workbench_module_i_started_see_more_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkBenchIStartedDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("running", open.getStringExtra("group_type"));

        WorkBenchIStartedDetailActivity detail = Robolectric.buildActivity(WorkBenchIStartedDetailActivity.class, open).setup().get();
        final AYSwipeRecyclerView all = detail.findViewById(R.id.activity_workbench_istarted_listview);
        Account.waitFor(() -> texts(all).contains("报销-张三"));
        assertTrue(!texts(all).contains("采购申请-张三"));
        RecyclerView rows = all.getRecyclerView();
        rows.getChildAt(0).performClick();
        open = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("w2", open.getStringExtra("workflowId"));
        assertEquals("i2", open.getStringExtra("instanceId"));
        assertEquals("s2", open.getStringExtra("stepid"));
    }

    private static MainActivity openWorkbench() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_tab_workbench).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main;
    }

    /** The third page of the workbench's pager ("I started"). */
    private static Fragment startedPage(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeWorkBenchFragment) {
                return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.workbench_viewPager + ":2");
            }
        }
        return null;
    }
}
