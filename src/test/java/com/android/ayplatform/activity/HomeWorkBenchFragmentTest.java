package com.android.ayplatform.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.workbench.WorkBenchIStartedDetailActivity;
import com.android.ayplatform.activity.workflow.FLowActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static com.android.ayplatform.activity.HomePortalFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkBenchFragmentTest {

    @Before
    public void login() {
        Account.login("zhangsan");
        // wangwu's leave waits at zhangsan; zhangsan's expense waits at lisi; zhangsan's earlier leave is finished.
        flow("2901", "leave", "approve", "running", "wangwu", "zhangsan", "2026-12-20 09:00:00");
        flow("2902", "expense", "check", "running", "zhangsan", "lisi", "2026-12-19 09:00:00");
        flow("2903", "leave", "-1", "finish", "zhangsan", "", "2026-12-18 09:00:00");
    }

    /** A workflow instance on the server, started by creator and now at handler. */
    public static void flow(String id, String workflowId, String nodeId, String status, String creator, String handler, String at) {
        JSONObject inst = new JSONObject(true);
        inst.put("instance_id", id);
        inst.put("workflow_id", workflowId);
        inst.put("node_id", nodeId);
        inst.put("status", status);
        inst.put("created_by", creator);
        inst.put("created_at", at);
        inst.put("handler", handler);
        inst.put("handled_by", new JSONArray().fluentAdd(creator));
        inst.put("values", new JSONObject());
        inst.put("urge", new JSONArray());
        inst.put("history", new JSONArray());
        inst.put("slaves", new JSONObject());
        BackendServer.get().list("workflow", "instances").add(inst);
    }

    /** A workflow instance on the server. */
    public static JSONObject instance(String id) {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if (id.equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }

    /** Taps as a user, once the window is laid out again as the screen shows it (texts() lays the list out for reading). */
    public static void tap(View view) {
        laidOut(view);
        User.tap(view);
    }

    /** Lays the view's window out again as the screen shows it. */
    public static void laidOut(View view) {
        relayout(view.getRootView());
        ShadowLooper.idleMainLooper();
    }

    /** Scrolls the lists the view lies in until it shows, as a user scrolls to it. */
    public static void scrollTo(View view) {
        laidOut(view);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        laidOut(view);
    }

    private static void relayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) relayout(((ViewGroup) view).getChildAt(i));
        }
        if (view.getParent() == null || !(view.getParent() instanceof View)) view.requestLayout();
    }

    /** The workbench tab's menu lists the shortcut apps; one opens its records list. */
    @Test
    public void listsMyAppsAndOpensOne() {
        MainActivity main = openWorkbench();

        tap(main.findViewById(R.id.click_img));
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        final GridView apps = popup.getContentView().findViewById(R.id.workbench_menu_gridview);
        Account.waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 2 && apps.getChildCount() == 2);
        assertEquals("客户信息", ((TextView) apps.getChildAt(0).findViewById(R.id.workbench_menu_item_title)).getText().toString());
        assertEquals("请假申请", ((TextView) apps.getChildAt(1).findViewById(R.id.workbench_menu_item_title)).getText().toString());

        User.tapItem(apps, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("customer", open.getStringExtra("tableId"));
        assertEquals("客户信息", open.getStringExtra("title"));
    }

    /** The to-do tab lists the flows waiting at the user, by app: a flow opens its detail, an app's "all" its flow list. */
    @Test
    public void workListOpensAFlowAndItsApp() {
        MainActivity main = openWorkbench();
        final AYSwipeRecyclerView list = main.findViewById(R.id.workbench_listview_worklist);
        Account.waitFor(() -> texts(list).contains("请假申请-王五") && main.findViewById(R.id.workbench_module_item1) != null);
        assertTrue(texts(list).toString(), !texts(list).contains("报销申请-张三"));

        tap(list.findViewById(R.id.workbench_module_item1));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("leave", open.getStringExtra("workflowId"));
        assertEquals("2901", open.getStringExtra("instanceId"));
        assertEquals("approve", open.getStringExtra("stepid"));
        assertEquals("待办工作", open.getStringExtra("labelName"));

        tap(list.findViewById(R.id.item_workbench_module_arrow));
        open = shadowOf(main).getNextStartedActivity();
        assertEquals(FLowActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("leave", open.getStringExtra("currentURL"));
        assertEquals("请假申请", open.getStringExtra("title"));
    }

    /** "I started" groups the user's flows as running and finished; a group's "all" lists it, a flow opens its detail. */
    @Test
    public void startedListsTheGroupsAndOpensAFlow() {
        MainActivity main = openWorkbench();
        final AYSwipeRecyclerView list = startedList(main);
        assertTrue(texts(list).toString(), texts(list).contains("报销申请-张三") && !texts(list).contains("请假申请-王五"));

        tap(list.findViewById(R.id.item_workbench_module_i_started_see_more_layout));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkBenchIStartedDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("running", open.getStringExtra("group_type"));

        WorkBenchIStartedDetailActivity detail = Robolectric.buildActivity(WorkBenchIStartedDetailActivity.class, open).setup().visible().get();
        final AYSwipeRecyclerView all = detail.findViewById(R.id.activity_workbench_istarted_listview);
        Account.waitFor(() -> texts(all).contains("报销申请-张三") && all.getRecyclerView().getChildCount() > 0);
        assertTrue(texts(all).toString(), !texts(all).contains("2026-12-18 09:00:00"));
        RecyclerView rows = all.getRecyclerView();
        tap(rows.getChildAt(0));
        open = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("expense", open.getStringExtra("workflowId"));
        assertEquals("2902", open.getStringExtra("instanceId"));
    }

    /** "I started" ended flows: a finished one 已结束, an interrupted one 已中断, each with its end time. */
    @Test
    public void startedShowsTheEndedFlowsWithTheirEnd() {
        final AYSwipeRecyclerView list = startedList(openWorkbench());
        Account.waitFor(() -> texts(list).contains("已中断") && texts(list).contains("已结束"));
        assertTrue(texts(list).toString(), texts(list).contains("2026-12-09 16:00:00") && texts(list).contains("2026-12-05 15:30:00"));
    }

    /** 最近处理 lists the flows the user handled still once the screen is rebuilt (a rotation), not those started. */
    @Test
    public void recentHandledKeepsItsListWhenRebuilt() {
        flow("2904", "expense", "check", "running", "wangwu", "lisi", "2026-12-21 09:00:00");
        instance("2904").getJSONArray("handled_by").add("zhangsan");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        recentPage(screen.get());
        MainActivity main = screen.recreate().get();
        final AYSwipeRecyclerView list = recentPage(main).findViewById(R.id.workbench_listview_i_started);
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return texts(list).contains("进行中");
        });
        assertTrue(texts(list).toString(), texts(list).contains("报销申请-王五"));
    }

    /** A to-do shows its urges: their count, and tapped, the messages. */
    @Test
    public void workListShowsTheUrges() {
        MainActivity main = openWorkbench();
        final AYSwipeRecyclerView list = main.findViewById(R.id.workbench_listview_worklist);
        Account.waitFor(() -> texts(list).contains("请假申请-王五") && texts(list).contains("1"));
        // The user taps each to-do's count, app by app as the list scrolls to them; each shows its urges.
        RecyclerView modules = list.getRecyclerView();
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int p = 0; p < modules.getAdapter().getItemCount(); p++) {
            modules.scrollToPosition(p);
            laidOut(modules);
            View module = modules.getLayoutManager().findViewByPosition(p);
            for (int id : new int[]{R.id.workremider_iconCount1, R.id.workremider_iconCount2, R.id.workremider_iconCount3}) {
                for (View count : shown(module, id)) {
                    scrollTo(count);
                    tap(count);
                    shown.addAll(texts(module));
                }
            }
        }
        assertTrue(shown.toString(), shown.contains("明天要去医院，请尽快审批") && shown.contains("下周出发，请尽快审批"));
    }

    /** A flow consigned to the user is listed as (委托), though the colleague holds it, and as (已委托) for the colleague. */
    @Test
    public void workListShowsTheConsignedFlows() {
        final AYSwipeRecyclerView list = openWorkbench().findViewById(R.id.workbench_listview_worklist);
        Account.waitFor(() -> texts(list).contains("出差申请-王五(委托)"));
        Account.login("lisi");
        final AYSwipeRecyclerView hers = openWorkbench().findViewById(R.id.workbench_listview_worklist);
        Account.waitFor(() -> texts(hers).contains("出差申请-王五(已委托)"));
    }

    /** A to-do past its deadline shows 已超时, one with its deadline ahead 即将超时. */
    @Test
    public void workListShowsTheDeadlines() {
        final AYSwipeRecyclerView list = openWorkbench().findViewById(R.id.workbench_listview_worklist);
        Account.waitFor(() -> texts(list).contains("已超时") && texts(list).contains("即将超时"));
        assertEquals("即将超时", reminderOf(list, "2026-12-05 09:00:00"));
        assertEquals("已超时", reminderOf(list, "2026-12-02 14:00:00"));
    }

    /** The deadline label shown beside the to-do started at the time (item N's time and reminder). */
    private static String reminderOf(View list, String time) {
        for (int n = 1; n <= 3; n++) {
            int content = list.getResources().getIdentifier("workbench_module_item" + n + "_time", "id", list.getContext().getPackageName());
            int reminder = list.getResources().getIdentifier("workbench_module_item" + n + "_reminder", "id", list.getContext().getPackageName());
            for (View v : shown(list, content)) {
                View row = (View) v.getParent();
                while (row.findViewById(reminder) == null) row = (View) row.getParent();
                if (time.equals(((TextView) v).getText().toString())) return ((TextView) row.findViewById(reminder)).getText().toString();
            }
        }
        throw new AssertionError(texts(list).toString());
    }

    /** The shown views with the id under root. */
    static java.util.List<View> shown(View root, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return found;
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(shown(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** The workbench's third tab ("I started"), turned to as the user taps it, once it lists its groups. */
    private static AYSwipeRecyclerView startedList(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.tab_layout);
        tap(tabs.getChildAt(2));
        final View page = startedPage(main).getView();
        // The pager turns to the page as the tab is tapped.
        final android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(screen);
            return page.getLeft() == ((View) page.getParent()).getScrollX();
        });
        final AYSwipeRecyclerView list = page.findViewById(R.id.workbench_listview_i_started);
        Account.waitFor(() -> texts(list).contains("进行中") && texts(list).contains("已完成"));
        return list;
    }

    private static MainActivity openWorkbench() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tap(main.findViewById(R.id.main_tab_workbench));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main;
    }

    /** The third page of the workbench's pager ("I started"). */
    private static Fragment startedPage(MainActivity main) {
        return page(main, 2);
    }

    /** The workbench's second page (最近处理), once the user has turned to the workbench tab. */
    private static View recentPage(MainActivity main) {
        tap(main.findViewById(R.id.main_tab_workbench));
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            texts(main.getWindow().getDecorView());
            return page(main, 1) != null && page(main, 1).getView() != null;
        });
        return page(main, 1).getView();
    }

    /** Page n of the workbench's pager. */
    private static Fragment page(MainActivity main, int n) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeWorkBenchFragment) {
                return tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.workbench_viewPager + ":" + n);
            }
        }
        return null;
    }
}
