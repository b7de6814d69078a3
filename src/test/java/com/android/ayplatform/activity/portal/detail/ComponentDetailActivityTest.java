/*
 * Drives the portal's component full pages under Robolectric, reading and changing the backend
 * stub's data. Each test logs in and seeds three flows. It then opens MainActivity until the
 * portal shows its work and app start components, taps into a component's full page, and builds
 * the started activity from the recorded intent. Helpers find rows by their text, scroll the
 * portal's component list to the message or app start component, and return the intent each tap
 * starts. Assertions cover the intents' extras, which rows each page or tab lists, and the
 * server's data after a consign is accepted.
 */
package com.android.ayplatform.activity.portal.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.HomeWorkBenchFragmentTest;
import com.android.ayplatform.Routes;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.dashboard.DashboardChartDetailActivity;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.portal.adapter.MessageNoticeAdapter;
import com.android.ayplatform.activity.workflow.FLowActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.view.MessageNoticeLayout;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.work_world.activity.WebBrowserActivity;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        // Each test starts as zhangsan, and the seeded flows below name that user as one of their
        // two people.
        Account.login("zhangsan");
        Routes.rebind();
        // Three flows are seeded. 2901 is a running leave flow, which the to-do tab lists. 2902 is
        // a running expense flow with zhangsan first, which the third tab lists. 2903 is a
        // finished leave flow, which the third tab leaves out.
        HomeWorkBenchFragmentTest.flow("2901", "leave", "approve", "running", "wangwu", "zhangsan", "2026-12-20 09:00:00");
        HomeWorkBenchFragmentTest.flow("2902", "expense", "check", "running", "zhangsan", "lisi", "2026-12-19 09:00:00");
        HomeWorkBenchFragmentTest.flow("2903", "leave", "-1", "finish", "zhangsan", "", "2026-12-18 09:00:00");
    }

    /** The work component's full page lists the to-do flows, on its third tab the running flows the user started; a flow opens its detail. */
    @Test
    public void workComponentListsTheFlowsOfEachTab() {
        MainActivity main = openPortal();
        // Tapping the work component's full-screen control records the detail activity's intent,
        // which the test then builds itself.
        HomeWorkBenchFragmentTest.tap(main.findViewById(R.id.fullScreen));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkBenchComponentDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra("componentId"));

        WorkBenchComponentDetailActivity detail = Robolectric.buildActivity(WorkBenchComponentDetailActivity.class, intent).setup().visible().get();
        final RecyclerView rows = ((AYSwipeRecyclerView) detail.findViewById(R.id.workRecycler)).getRecyclerView();
        // Waits for both the to-do row and laid-out children, since row scans only the children.
        Account.waitFor(() -> texts(rows).contains("请假申请-王五") && rows.getChildCount() > 0);
        // The expense flow zhangsan started is not on the first tab.
        assertTrue(!texts(rows).contains("报销申请-张三"));
        HomeWorkBenchFragmentTest.tap(row(rows, "请假申请-王五"));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("leave", open.getStringExtra("workflowId"));
        assertEquals("2901", open.getStringExtra("instanceId"));
        // The label extra carries the tab's name, here 待办工作 for the first tab.
        assertEquals("待办工作", open.getStringExtra("labelName"));

        // The tab strip's third child, index 2, is the tab of running flows the user started.
        HomeWorkBenchFragmentTest.tap(((ViewGroup) detail.findViewById(R.id.workTypeView)).getChildAt(2));
        Account.waitFor(() -> !texts(rows).contains("请假申请-王五") && texts(rows).contains("报销申请-张三"));
        // 2903 is finished, so its time never shows on this tab.
        assertTrue(!texts(rows).contains("2026-12-18 09:00:00"));
    }

    /** The message component's full page lists the messages; a flow's message opens the flow and leaves the list. */
    @Test
    public void messageComponentListsTheMessages() {
        MainActivity main = openPortal();
        // The message component is last in the portal, so it is scrolled into view before its
        // full-screen control is tapped.
        User.tap(scrollToMessages(main.findViewById(R.id.componentRecycler)).getFullScreenLayout());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageNoticeComponentDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The message page takes its id from "component_id", while the work page used
        // "componentId".
        assertEquals("c3", intent.getStringExtra("component_id"));

        MessageNoticeComponentDetailActivity detail = Robolectric.buildActivity(MessageNoticeComponentDetailActivity.class, intent).setup().visible().get();
        final RecyclerView rows = ((AYSwipeRecyclerView) detail.findViewById(R.id.message_notice_component_detail_srl)).getRecyclerView();
        // Each title tells what the message is about, e.g. "提到我的: 请假申请-王五".
        Account.waitFor(() -> texts(rows).toString().contains("请假申请-王五") && texts(rows).toString().contains("请假申请-张三"));
        // The tap goes to the parent of the title view, the row's clickable item, after shownRow
        // has scrolled the row into view.
        HomeWorkBenchFragmentTest.tap((View) shownRow(rows, "请假申请-张三").findViewById(R.id.item_title_tv).getParent());
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("leave", open.getStringExtra("workflowId"));
        assertEquals("1001", open.getStringExtra("instanceId"));
        // Opening a flow's message takes it off the list at once.
        assertTrue(!texts(rows).contains("请假申请-张三"));
    }

    /** A message read (tapped) or ignored (忽略) in the portal's component stays so: its full page lists neither. */
    @Test
    public void readAndIgnoredMessagesStaySo() {
        MainActivity main = openPortal();
        final View components = main.findViewById(R.id.componentRecycler);
        MessageNoticeLayout notices = scrollToMessages(components);
        // Taps the first message in the portal's own component, which opens its flow.
        HomeWorkBenchFragmentTest.tap((View) notices.getRecyclerView().getChildAt(0).findViewById(R.id.item_title_tv).getParent());
        assertEquals(FlowDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Lays the list out again, since the rows may have been rebound to new views after the
        // tap.
        HomeWorkBenchFragmentTest.laidOut(components);
        HomeWorkBenchFragmentTest.tap(notices.getRecyclerView().getChildAt(0).findViewById(R.id.item_right_bt)); // 忽略
        // Ignoring opens a dialog, and the test goes on once that dialog is no longer showing.
        Account.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        User.tap(notices.getFullScreenLayout());
        Intent intent = shadowOf(main).getNextStartedActivity();
        MessageNoticeComponentDetailActivity detail = Robolectric.buildActivity(MessageNoticeComponentDetailActivity.class, intent).setup().visible().get();
        final AYSwipeRecyclerView rows = detail.findViewById(R.id.message_notice_component_detail_srl);
        // The page is checked only after its first load has ended, not on partial content.
        Account.waitFor(() -> !rows.isRefreshing());
        // the newest two: 李四's 委托 of 出差申请-王五 (read) and his 抄送 of it (ignored)
        assertTrue(texts(rows).toString(), !texts(rows).contains("出差期间请代我审批") && !texts(rows).contains("工作抄送: 出差申请"));
    }

    /** Once every message is read elsewhere (e.g. in the message center), pulling the full page down empties it. */
    @Test
    public void refreshingWhenNoMessageIsLeftEmptiesThePage() {
        MainActivity main = openPortal();
        User.tap(scrollToMessages(main.findViewById(R.id.componentRecycler)).getFullScreenLayout());
        Intent intent = shadowOf(main).getNextStartedActivity();
        MessageNoticeComponentDetailActivity detail = Robolectric.buildActivity(MessageNoticeComponentDetailActivity.class, intent).setup().visible().get();
        final AYSwipeRecyclerView rows = detail.findViewById(R.id.message_notice_component_detail_srl);
        Account.waitFor(() -> texts(rows).toString().contains("请假申请-张三"));
        // Marks every message in both stub stores as read on the server side, so only a fresh load
        // can see the change.
        for (Object m : BackendServer.get().list("portal", "messages")) ((JSONObject) m).put("status", 1);
        for (Object m : BackendServer.get().list("workworld", "messages")) ((JSONObject) m).put("status", 1);
        // Starts the same first load that pulling the page down would.
        rows.startLoadFirst();
        Account.waitFor(() -> !texts(rows).toString().contains("请假申请"));
    }

    /** The app start component opens each kind of item: a web link in the browser, a new flow, a new record, a chart. */
    @Test
    public void appStartComponentOpensEachAccessType() {
        MainActivity main = openPortal();
        // Each tapApp call scrolls back to the grid and returns the next recorded start, so the
        // four taps are checked one at a time.
        Intent open = tapApp(main, "公司官网");
        assertEquals(WebBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.example.com/", open.getStringExtra("URL"));
        open = tapApp(main, "新建请假");
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("leave", open.getStringExtra("workflowId"));
        // A new flow carries instance id "-1" together with action 1.
        assertEquals("-1", open.getStringExtra("instanceId"));
        assertEquals(1, open.getIntExtra("action", 0));
        open = tapApp(main, "新建客户");
        assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("customer", open.getStringExtra("appId"));
        assertEquals(1, open.getIntExtra("action", 0));
        open = tapApp(main, "各部门销售额");
        assertEquals(DashboardChartDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ch1", open.getStringExtra("chart_id"));
        assertEquals("combine", open.getStringExtra("chart_mode"));
    }

    /** Of more than eight items the component shows seven and "more", which opens all of them (快捷入口); a chart opens there alone. */
    @Test
    public void appStartComponentOpensAllItsApps() {
        MainActivity main = openPortal();
        RecyclerView apps = scrollToApps(main);
        // The grid shows eight cells, seven items and 更多, so a later item such as 各部门人数 appears
        // only on the full page.
        assertTrue(texts(apps).toString(), texts(apps).contains("各部门销售额") && texts(apps).contains("更多") && !texts(apps).contains("各部门人数"));
        Intent list = tapApp(main, "请假申请");
        assertEquals(FLowActivity.class.getName(), list.getComponent().getClassName());
        // A flow's app opens that flow's list, with the flow id passed as currentURL.
        assertEquals("leave", list.getStringExtra("currentURL"));
        Intent intent = tapApp(main, "更多");
        assertEquals(AppStartComponentDetailActivity.class.getName(), intent.getComponent().getClassName());

        AppStartComponentDetailActivity detail = Robolectric.buildActivity(AppStartComponentDetailActivity.class, intent).setup().visible().get();
        RecyclerView all = detail.findViewById(R.id.appStartRecycler);
        assertTrue(texts(all).toString(), texts(all).contains("各部门人数") && texts(all).contains("供应商") && texts(all).contains("请假申请"));
        HomeWorkBenchFragmentTest.tap(row(all, "各部门人数"));
        ShadowLooper.idleMainLooper();
        // This start is read from the application's shadow rather than the detail activity's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardChartDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ch3", open.getStringExtra("chart_id"));
        assertEquals("single", open.getStringExtra("chart_mode"));
    }

    /** A 委托 notice shows the consign as its flow holds it (接受 / 拒绝 while untreated, else 已接受, 已拒绝, 已取消); 接受 hands the flow to the user. */
    @Test
    public void consignNoticesShowTheirStateAndAccept() {
        final RecyclerView rows = messagePage(openPortal());
        // Waits until rows in all three handled states are shown.
        Account.waitFor(() -> texts(rows).contains("已接受") && texts(rows).contains("已拒绝") && texts(rows).contains("已取消"));
        // The untreated consign's row holds both buttons.
        List<String> untreated = texts(row(rows, "工作委托: 出差申请-王五"));
        assertTrue(untreated.toString(), untreated.contains("接受") && untreated.contains("拒绝"));
        // Taps the left button of the row that shows 拒绝, then waits for the flow's consign status
        // to turn to accept.
        User.tap(shownRow(rows, "拒绝").findViewById(R.id.item_left_bt));
        final JSONObject consign = HomeWorkBenchFragmentTest.instance("inst9").getJSONObject("consign");
        Account.waitFor(() -> "accept".equals(consign.getString("status")));
        // Accepting makes zhangsan the flow's handler.
        assertEquals("zhangsan", HomeWorkBenchFragmentTest.instance("inst9").getString("handler"));
    }

    /** A 委托 made on the flow screen (更多, 委托, the colleague picked, 确定) shows in the colleague's 消息提醒 with 接受 / 拒绝. */
    @Test
    public void consignFromTheFlowShowsInTheColleaguesMessages() {
        // Opens flow 2901 at its approve node directly, without going through the portal.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class)
                .putExtra("workTitle", "请假申请").putExtra("workflowId", "leave").putExtra("instanceId", "2901").putExtra("nodeId", "approve");
        final FlowDetailActivity flow = Robolectric.buildActivity(FlowDetailActivity.class, open).setup().visible().get();
        // The more control shows only after the flow has loaded.
        Account.waitFor(() -> flow.findViewById(R.id.more).getVisibility() == View.VISIBLE);
        HomeWorkBenchFragmentTest.tap(flow.findViewById(R.id.more));
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.flowOperate_ListView);
        HomeWorkBenchFragmentTest.laidOut(menu);
        // Taps the menu row whose text holds 委托, wherever it sits in the menu.
        for (int i = 0; i < menu.getChildCount(); i++) if (texts(menu.getChildAt(i)).contains("委托")) User.tapItem(menu, i);
        OrgColleaguesEntity wangwu = new OrgColleaguesEntity();
        wangwu.setId("wangwu");
        wangwu.setName(Collections.singletonList("王五"));
        // Answers the picker that the flow started with a whiteList holding wangwu, the same extra
        // a member picker returns.
        shadowOf(flow).receiveResult(shadowOf(flow).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("whiteList", new ArrayList<>(Collections.singletonList(wangwu))));
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout);
        // The last child of the dialog's button layout is 确定.
        HomeWorkBenchFragmentTest.tap(buttons.getChildAt(buttons.getChildCount() - 1)); // 确定
        Account.waitFor(() -> HomeWorkBenchFragmentTest.instance("2901").getJSONObject("consign") != null);

        // Switches the stub's login to wangwu, so a new MainActivity loads the portal as that
        // user.
        BackendServer.get().data("login").put("current", "wangwu");
        final View components = Robolectric.buildActivity(MainActivity.class).setup().visible().get().findViewById(R.id.componentRecycler);
        Account.waitFor(() -> texts(components).contains("工作委托: 请假申请-王五"));
        assertTrue(texts(components).toString(), texts(components).contains("接受") && texts(components).contains("拒绝"));
    }

    /** An information notice opens its record; one of a share opens the table. */
    @Test
    public void informationNoticesOpenTheRecordOrTheTable() {
        final RecyclerView rows = messagePage(openPortal());
        Account.waitFor(() -> texts(rows).toString().contains("华东机械") && texts(rows).toString().contains("北方电气"));
        HomeWorkBenchFragmentTest.tap((View) shownRow(rows, "提到我的: 华东机械").findViewById(R.id.item_title_tv).getParent());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("customer", open.getStringExtra("appId"));
        assertEquals("1", open.getStringExtra("instanceId"));
        HomeWorkBenchFragmentTest.tap((View) shownRow(rows, "数据共享: 北方电气").findViewById(R.id.item_title_tv).getParent());
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("customer", open.getStringExtra("tableId"));
    }

    /** The row that shows the text (one of its texts), once the user has scrolled the list to it. */
    private static View shownRow(RecyclerView rows, String text) {
        texts(rows);
        int position = -1;
        // When several rows match, the position of the last match is kept.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) position = rows.getChildAdapterPosition(rows.getChildAt(i));
        }
        assertTrue(texts(rows).toString(), position >= 0);
        HomeWorkBenchFragmentTest.laidOut(rows);
        // The row is scrolled to and laid out again, since the view found in the scan may have
        // been recycled. The view returned is looked up afresh by its adapter position.
        rows.scrollToPosition(position);
        HomeWorkBenchFragmentTest.laidOut(rows);
        return rows.getLayoutManager().findViewByPosition(position);
    }

    /** The message component's full page, opened from the portal, with its rows once loaded. */
    private static RecyclerView messagePage(MainActivity main) {
        User.tap(scrollToMessages(main.findViewById(R.id.componentRecycler)).getFullScreenLayout());
        Intent intent = shadowOf(main).getNextStartedActivity();
        MessageNoticeComponentDetailActivity detail = Robolectric.buildActivity(MessageNoticeComponentDetailActivity.class, intent).setup().visible().get();
        final RecyclerView rows = ((AYSwipeRecyclerView) detail.findViewById(R.id.message_notice_component_detail_srl)).getRecyclerView();
        // Waits for more than one row before handing the list to callers that search it.
        Account.waitFor(() -> rows.getChildCount() > 1);
        return rows;
    }

    /** The app start component's grid, once the user has scrolled the portal down to it. */
    private static RecyclerView scrollToApps(MainActivity main) {
        RecyclerView components = ((AYSwipeRecyclerView) main.findViewById(R.id.componentRecycler)).getRecyclerView();
        HomeWorkBenchFragmentTest.laidOut(components);
        // Scrolls down 100 px at a time, up to 20 times, until the app grid is attached to the
        // window.
        for (int i = 0; i < 20 && main.findViewById(R.id.appsRecycler) == null; i++) {
            components.scrollBy(0, 100);
            HomeWorkBenchFragmentTest.laidOut(components);
        }
        final RecyclerView apps = main.findViewById(R.id.appsRecycler);
        // The grid counts as loaded once it has all eight cells.
        Account.waitFor(() -> apps.getChildCount() == 8);
        return apps;
    }

    /** Taps the grid's cell with the title; what it starts. */
    private static Intent tapApp(MainActivity main, String title) {
        // row matches on the joined texts of each cell, so a title that is part of an earlier
        // cell's text matches that cell first.
        View cell = row(scrollToApps(main), title);
        HomeWorkBenchFragmentTest.scrollTo(cell);
        User.tap(cell);
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static MainActivity openPortal() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final View components = main.findViewById(R.id.componentRecycler);
        // The portal counts as ready once the work component shows 请假申请-王五 and the app start
        // component shows 客户信息.
        Account.waitFor(() -> texts(components).contains("请假申请-王五") && texts(components).contains("客户信息"));
        return main;
    }

    private static View row(RecyclerView rows, String text) {
        texts(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).toString().contains(text)) return rows.getChildAt(i);
        }
        // When no row matches, the failure message lists every shown text.
        throw new AssertionError(texts(rows).toString());
    }

    /** The message component's layout once it shows the messages (a changed row may be bound to a new view). */
    /** The messages are the last component: the user scrolls the portal down to them. */
    private static MessageNoticeLayout scrollToMessages(View components) {
        // Waits until a message layout with at least two messages is somewhere in the tree.
        Account.waitFor(() -> texts(components) != null && shown(components) != null);
        RecyclerView list = ((AYSwipeRecyclerView) components).getRecyclerView();
        HomeWorkBenchFragmentTest.laidOut(components);
        // Scrolls to the last adapter position, where the message component sits.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        HomeWorkBenchFragmentTest.laidOut(components);
        // The layout is looked up again after scrolling, since it may now be a different view.
        MessageNoticeLayout notices = shown(components);
        HomeWorkBenchFragmentTest.scrollTo(notices.getFullScreenLayout());
        return notices;
    }

    private static MessageNoticeLayout shown(View root) {
        if (root instanceof MessageNoticeLayout) {
            MessageNoticeLayout notices = (MessageNoticeLayout) root;
            // A layout counts only once its adapter holds two or more messages; otherwise the
            // search goes on and may return null.
            return ((MessageNoticeAdapter) notices.getRecyclerView().getAdapter()).getDataCount() >= 2 ? notices : null;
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
