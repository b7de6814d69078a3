package com.android.ayplatform.activity.portal.detail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.HomeWorkBenchFragmentTest;
import com.android.ayplatform.Routes;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.portal.adapter.MessageNoticeAdapter;
import com.android.ayplatform.activity.workflow.FLowActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.view.MessageNoticeLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import static com.android.ayplatform.activity.HomePortalFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full pages of the portal's components, opened from the portal tab. */
@RunWith(RobolectricTestRunner.class)
public class ComponentDetailActivityTest {

    @Before
    public void login() {
        Account.login("zhangsan");
        Routes.rebind();
        HomeWorkBenchFragmentTest.flow("2901", "leave", "approve", "running", "wangwu", "zhangsan", "2026-12-20 09:00:00");
        HomeWorkBenchFragmentTest.flow("2902", "expense", "check", "running", "zhangsan", "lisi", "2026-12-19 09:00:00");
        HomeWorkBenchFragmentTest.flow("2903", "leave", "-1", "finish", "zhangsan", "", "2026-12-18 09:00:00");
    }

    /** The work component's full page lists the to-do flows, on its third tab the running flows the user started; a flow opens its detail. */
    @Test
    public void workComponentListsTheFlowsOfEachTab() {
        MainActivity main = openPortal();
        HomeWorkBenchFragmentTest.tap(main.findViewById(R.id.fullScreen));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkBenchComponentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra("componentId"));

        WorkBenchComponentDetailActivity detail = Robolectric.buildActivity(WorkBenchComponentDetailActivity.class, intent).setup().visible().get();
        final RecyclerView rows = ((AYSwipeRecyclerView) detail.findViewById(R.id.workRecycler)).getRecyclerView();
        Account.waitFor(() -> texts(rows).contains("请假申请-王五") && rows.getChildCount() > 0);
        assertTrue(!texts(rows).contains("报销申请-张三"));
        HomeWorkBenchFragmentTest.tap(row(rows, "请假申请-王五"));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("leave", open.getStringExtra("workflowId"));
        assertEquals("2901", open.getStringExtra("instanceId"));
        assertEquals("待办工作", open.getStringExtra("labelName"));

        HomeWorkBenchFragmentTest.tap(((ViewGroup) detail.findViewById(R.id.workTypeView)).getChildAt(2));
        Account.waitFor(() -> !texts(rows).contains("请假申请-王五") && texts(rows).contains("报销申请-张三"));
        assertTrue(!texts(rows).contains("2026-12-18 09:00:00"));
    }

    /** The message component's full page lists the messages; a flow's message opens the flow and leaves the list. */
    @Test
    public void messageComponentListsTheMessages() {
        MainActivity main = openPortal();
        User.tap(scrollToMessages(main.findViewById(R.id.componentRecycler)).getFullScreenLayout());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageNoticeComponentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c3", intent.getStringExtra("component_id"));

        MessageNoticeComponentDetailActivity detail = Robolectric.buildActivity(MessageNoticeComponentDetailActivity.class, intent).setup().visible().get();
        final RecyclerView rows = ((AYSwipeRecyclerView) detail.findViewById(R.id.message_notice_component_detail_srl)).getRecyclerView();
        // Each title tells what the message is about, e.g. "提到我的: 请假申请-王五".
        Account.waitFor(() -> texts(rows).toString().contains("请假申请-王五") && texts(rows).toString().contains("请假申请-张三"));
        HomeWorkBenchFragmentTest.tap((View) row(rows, "请假申请-张三").findViewById(R.id.item_title_tv).getParent());
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("leave", open.getStringExtra("workflowId"));
        assertEquals("1001", open.getStringExtra("instanceId"));
        assertTrue(!texts(rows).toString().contains("请假申请-张三"));
    }

    /** A message read (tapped) or ignored (忽略) in the portal's component stays so: its full page lists neither. */
    @Test
    public void readAndIgnoredMessagesStaySo() {
        MainActivity main = openPortal();
        final View components = main.findViewById(R.id.componentRecycler);
        MessageNoticeLayout notices = scrollToMessages(components);
        HomeWorkBenchFragmentTest.tap((View) notices.getRecyclerView().getChildAt(0).findViewById(R.id.item_title_tv).getParent());
        assertEquals(FlowDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        HomeWorkBenchFragmentTest.laidOut(components);
        HomeWorkBenchFragmentTest.tap(notices.getRecyclerView().getChildAt(0).findViewById(R.id.item_right_bt)); // 忽略
        Account.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        User.tap(notices.getFullScreenLayout());
        Intent intent = shadowOf(main).getNextStartedActivity();
        MessageNoticeComponentDetailActivity detail = Robolectric.buildActivity(MessageNoticeComponentDetailActivity.class, intent).setup().visible().get();
        final AYSwipeRecyclerView rows = detail.findViewById(R.id.message_notice_component_detail_srl);
        Account.waitFor(() -> !rows.isRefreshing());
        assertTrue(texts(rows).toString(), !texts(rows).toString().contains("请假申请"));
    }

    /** An app start component opens an app's list; of more than eight apps it shows seven and "more", which opens all of them. */
    @Test
    public void appStartComponentOpensAllItsApps() {
        JSONArray items = BackendServer.get().data("portal").getJSONObject("accessItems").getJSONArray("c2");
        for (int i = 1; i <= 6; i++) {
            JSONObject app = new JSONObject(true);
            app.put("name", "流程" + i);
            app.put("icon", "file-text");
            app.put("accessType", "app");
            app.put("accessShowType", "list");
            app.put("value", "/app/!/workflow/x" + i);
            items.add(app);
        }
        MainActivity main = openPortal();
        final RecyclerView apps = main.findViewById(R.id.appsRecycler);
        Account.waitFor(() -> texts(apps).contains("流程4"));
        assertTrue(!texts(apps).contains("流程6"));
        // The user scrolls the portal down until the component shows (laid out as the screen shows it, it lies below).
        RecyclerView components = ((com.evdetro.recyclebundle.AYSwipeRecyclerView) main.findViewById(R.id.componentRecycler)).getRecyclerView();
        HomeWorkBenchFragmentTest.laidOut(components);
        for (int i = 0; i < 20 && main.findViewById(R.id.appsRecycler) == null; i++) {
            components.scrollBy(0, 100);
            HomeWorkBenchFragmentTest.laidOut(components);
        }
        HomeWorkBenchFragmentTest.scrollTo(((RecyclerView) main.findViewById(R.id.appsRecycler)).getChildAt(0));
        User.tap(((RecyclerView) main.findViewById(R.id.appsRecycler)).getChildAt(0));
        ShadowLooper.idleMainLooper();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FLowActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("leave", list.getStringExtra("currentURL"));
        HomeWorkBenchFragmentTest.scrollTo(((RecyclerView) main.findViewById(R.id.appsRecycler)).getChildAt(7));
        User.tap(((RecyclerView) main.findViewById(R.id.appsRecycler)).getChildAt(7));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppStartComponentDetailActivity.class.getName(), intent.getComponent().getClassName());

        AppStartComponentDetailActivity detail = Robolectric.buildActivity(AppStartComponentDetailActivity.class, intent).setup().visible().get();
        RecyclerView all = detail.findViewById(R.id.appStartRecycler);
        assertTrue(texts(all).toString(), texts(all).contains("流程6") && texts(all).contains("请假申请"));
        HomeWorkBenchFragmentTest.tap(row(all, "流程6"));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FLowActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("x6", open.getStringExtra("currentURL"));
    }

    private static MainActivity openPortal() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final View components = main.findViewById(R.id.componentRecycler);
        Account.waitFor(() -> texts(components).contains("请假申请-王五") && texts(components).contains("客户信息"));
        return main;
    }

    private static View row(RecyclerView rows, String text) {
        texts(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).toString().contains(text)) return rows.getChildAt(i);
        }
        throw new AssertionError(texts(rows).toString());
    }

    /** The message component's layout once it shows the messages (a changed row may be bound to a new view). */
    /** The messages are the last component: the user scrolls the portal down to them. */
    private static MessageNoticeLayout scrollToMessages(View components) {
        Account.waitFor(() -> texts(components) != null && shown(components) != null);
        RecyclerView list = ((AYSwipeRecyclerView) components).getRecyclerView();
        HomeWorkBenchFragmentTest.laidOut(components);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        HomeWorkBenchFragmentTest.laidOut(components);
        MessageNoticeLayout notices = shown(components);
        HomeWorkBenchFragmentTest.scrollTo(notices.getFullScreenLayout());
        return notices;
    }

    private static MessageNoticeLayout shown(View root) {
        if (root instanceof MessageNoticeLayout) {
            MessageNoticeLayout notices = (MessageNoticeLayout) root;
            return ((MessageNoticeAdapter) notices.getRecyclerView().getAdapter()).getDataCount() == 2 ? notices : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                MessageNoticeLayout found = shown(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
