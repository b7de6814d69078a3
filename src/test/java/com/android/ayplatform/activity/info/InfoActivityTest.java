package com.android.ayplatform.activity.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoData;
import com.wk.dropdownmenulib.view.SingleListView;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.HomeWorkBenchFragmentTest;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.messagecenter.MessageCenterAltDetailActivity;
import com.android.ayplatform.view.InputBoxViewEx;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record list of an app, its labels, and a record changed from its detail screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void signedIn() throws Exception {
        Account.login("zhangsan");
        // FileProvider keeps the roots of the first test's storage folder; each test has its own folder.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper (and its clock, the list loads after a delay) until the condition holds (the app's requests go to the stand-in on other threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static InfoActivity openCustomers() {
        // As the workbench starts an app of type information.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        intent.putExtra("title", "客户信息");
        intent.putExtra("tableId", "customer");
        return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
    }

    private static InfoFragment list(InfoActivity activity) {
        return (InfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_info_listView);
    }

    private static List<String> names(InfoFragment fragment) {
        List<String> names = new ArrayList<>();
        for (InfoData data : fragment.mData) names.add(data.getFieldValueList().get(0).getValue());
        return names;
    }

    @Test
    public void anEmptiedRequiredFieldIsNotSaved() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        Screen.tapText(activity.getWindow().getDecorView(), "西部建材");
        Intent open = shadowOf(activity).getNextStartedActivity();
        final InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        Thread.sleep(600); // the guard's last click may be the previous test's, under 500 ms ago
        User.tap(detail.findViewById(R.id.info_detail_edit));
        ShadowLooper.idleMainLooper();
        findEditText(detail.getWindow().getDecorView(), "西部建材").setText("");
        Thread.sleep(600);
        User.tap(detail.findViewById(R.id.info_detail_submit_Button));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("客户名称"));
        assertTrue(!detail.isFinishing());
        assertTrue(BackendServer.get().data("info").getJSONObject("records").getJSONArray("customer").toJSONString().contains("西部建材"));
    }

    /** The app's colour rule (客户等级 = A, green) colours that value in the rows it holds for, and no other. */
    @Test
    public void aColourRuleColoursTheValuesItHoldsFor() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        assertEquals(0xffffffff, ((TextView) scrollTo(activity, "南方物流").findViewById(R.id.item_info_list_firstField)).getCurrentTextColor());
        assertTrue(0xffffffff != ((TextView) scrollTo(activity, "北方电气").findViewById(R.id.item_info_list_firstField)).getCurrentTextColor());
    }

    /** Scrolls the list (as a user does) until the row of the record shows, and gives the row. */
    private static View scrollTo(InfoActivity activity, String name) throws Exception {
        RecyclerView rows = (RecyclerView) list(activity).getView().findViewById(R.id.recycle_list);
        rows.scrollToPosition(names(list(activity)).indexOf(name));
        final View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (texts(rows.getChildAt(i)).contains(name) && rows.getChildAt(i).isShown()) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static boolean loaded(InfoActivity activity, int count) {
        InfoFragment fragment = list(activity);
        return fragment != null && fragment.mData.size() == count;
    }

    @Test
    public void aLabelChosenFromTheTitleShowsOnlyItsRecords() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        // Sorted by the app's first sort: last change, newest first.
        assertEquals("西部建材", names(list(activity)).get(0));
        assertEquals("全部客户", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());

        Thread.sleep(600); // the guard's last click may be the previous test's, under 500 ms ago
        User.tap(activity.findViewById(R.id.head_title_layout));
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelChooseActivity.class.getName(), choose.getComponent().getClassName());
        LabelChooseActivity chooser = Robolectric.buildActivity(LabelChooseActivity.class, choose).setup().get();
        // Groups: 全部客户 (全部客户), 公共筛选 (A级客户), 自定义筛选.
        Screen.tapText(chooser.getWindow().getDecorView(), "A级客户");
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        waitFor(() -> loaded(activity, 2));
        assertEquals("A级客户", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        List<String> names = names(list(activity));
        assertEquals("南方物流", names.get(0));
        assertEquals("华东机械", names.get(1));
    }

    /** The workbench's menu on the main screen opens its first app, a record list, with the app's records. */
    @Test
    public void theWorkbenchMenuOpensAnAppWithItsRecords() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Taps as the workbench's own tests do (its window laid out again as the screen shows it).
        HomeWorkBenchFragmentTest.tap(main.findViewById(R.id.main_tab_workbench));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        HomeWorkBenchFragmentTest.tap(main.findViewById(R.id.click_img));
        final GridView apps = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.workbench_menu_gridview);
        waitFor(() -> apps.getChildCount() > 0);
        User.tapItem(apps, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), open.getComponent().getClassName());
        final InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, open).setup().get();
        waitFor(() -> list(activity) != null && !list(activity).mData.isEmpty());
    }

    @Test
    public void aRecordChangedInItsDetailShowsTheNewValueInTheList() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        scrollTo(activity, "北方电气");
        Screen.tapText(activity.getWindow().getDecorView(), "北方电气");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), open.getComponent().getClassName());

        final InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        Thread.sleep(600); // the guard's last click may be the previous test's, under 500 ms ago
        User.tap(detail.findViewById(R.id.info_detail_edit));
        ShadowLooper.idleMainLooper();
        EditText city = findEditText(detail.getWindow().getDecorView(), "北京");
        assertNotNull("the city field", city);
        city.setText("天津");
        Thread.sleep(600); // a click within 500 ms (real time) of the last one is dropped
        User.tap(detail.findViewById(R.id.info_detail_submit_Button));
        waitFor(detail::isFinishing);

        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitFor(() -> {
            for (InfoData data : list(activity).mData) {
                if ("2".equals(data.getId())) return "天津".equals(data.getFieldValueList().get(2).getValue());
            }
            return false;
        });
    }

    /** Two comments written in a record's 评论 are stored under the record and listed under its name. */
    @Test
    public void commentsOnARecordAreListedUnderIt() throws Exception {
        final InfoDetailActivity detail = openHuadong();
        waitFor(() -> detail.findViewById(R.id.comment).getVisibility() == View.VISIBLE);
        Thread.sleep(600); // a click within 500 ms (real time) of the last one is dropped
        User.tap(detail.findViewById(R.id.comment));
        final MessageCenterAltDetailActivity comments = Robolectric.buildActivity(MessageCenterAltDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        View list = comments.findViewById(R.id.activity_messagecenter_alt_detail_xlv);
        for (String text : new String[]{"合同已寄出", "对方已签收"}) {
            Thread.sleep(600);
            ((InputBoxViewEx) comments.findViewById(R.id.activity_messagecenter_alt_detail_inputbox)).getInput().append(text);
            User.tap(comments.findViewById(R.id.input_box_view_send_sms));
            waitFor(() -> texts(list).contains(text));
        }
        waitFor(() -> texts(comments.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("张三 创建于")));
        assertEquals("华东机械", comments.getTitleView().getText().toString());
    }

    /** 导出 → 确定 on a record downloads its Word export, a document of its fields, under the name the app gives it. */
    @Test
    public void aRecordExportedToWordIsDownloadedWithItsFields() throws Exception {
        final InfoDetailActivity detail = openHuadong();
        Thread.sleep(600);
        Screen.tapText(detail.getWindow().getDecorView(), "导出");
        tapDialogButton("确定");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文件已保存到文件夹：AY_Platform/fujian", ShadowToast.getTextOfLatestToast());
        String doc = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "AY_Platform/fujian/客户信息.doc").toPath()), "UTF-8");
        assertTrue(doc, doc.contains("<td>客户名称</td><td>华东机械</td>") && doc.contains("<td>合同金额</td><td>120000</td>"));
    }

    /** 导出 on the records checked in batch mode saves a spreadsheet of their fields under the app's title. */
    @Test
    public void recordsCheckedInBatchModeAreExportedToASpreadsheet() throws Exception {
        final InfoActivity activity = batchMode();
        Screen.tapText(scrollTo(activity, "华东机械"), "华东机械");
        Screen.tapText(activity.findViewById(R.id.activity_info_batchRecycler), "导出");
        waitFor(() -> "文件已保存到文件夹：AY_Platform/fujian".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "AY_Platform/fujian").listFiles((d, n) -> n.startsWith("客户信息") && n.endsWith(".xls"));
        String sheet = new String(Files.readAllBytes(saved[0].toPath()), "UTF-8");
        assertTrue(sheet, sheet.contains("<th>客户名称</th><th>客户等级</th>") && sheet.contains("<td>华东机械</td><td>A</td><td>上海</td><td>120000</td>"));
    }

    /** A label's business button (标为A级), pressed on the records checked, sets their level; the list shows it. */
    @Test
    public void aBusinessButtonRunsOnTheCheckedRecords() throws Exception {
        final InfoActivity activity = batchMode();
        Screen.tapText(scrollTo(activity, "西部建材"), "西部建材");
        Screen.tapText(scrollTo(activity, "北方电气"), "北方电气");
        Screen.tapText(activity.findViewById(R.id.activity_info_batchRecycler), "标为A级");
        waitFor(() -> list(activity).mData.stream().filter(d -> "A".equals(d.getFieldValueList().get(1).getValue())).count() == 4);
    }

    /** A record's app buttons (更多) open the linked app's new form, a record's or a flow's, filled from the record. */
    @Test
    public void anAppButtonOpensTheLinkedNewFormFilled() throws Exception {
        final InfoDetailActivity detail = openHuadong();
        waitFor(() -> detail.findViewById(R.id.more).isShown());
        Thread.sleep(600);
        User.tap(detail.findViewById(R.id.more));
        tapPopupItem("转为供应商");
        final InfoDetailActivity supplier = Robolectric.buildActivity(InfoDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(supplier.getWindow().getDecorView()).contains("供应商名称:"));
        assertTrue(texts(supplier.getWindow().getDecorView()).contains("华东机械"));
        Thread.sleep(600);
        User.tap(detail.findViewById(R.id.more));
        tapPopupItem("发起采购");
        final Activity flow = Robolectric.buildActivity(com.android.ayplatform.activity.workflow.FlowDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(flow.getWindow().getDecorView()).contains("收货城市:"));
        assertTrue(texts(flow.getWindow().getDecorView()).contains("上海"));
    }

    /** The customer list in batch mode (⋯ → 批量操作), once it shows its four records. */
    private static InfoActivity batchMode() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        Thread.sleep(600); // the guard's last click may be the previous test's, under 500 ms ago
        User.tap(activity.findViewById(R.id.doing));
        Thread.sleep(600);
        tapPopupItem("批量操作");
        return activity;
    }

    /** The record 华东机械 as the customer list opens it. */
    private static InfoDetailActivity openHuadong() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        scrollTo(activity, "华东机械");
        Screen.tapText(activity.getWindow().getDecorView(), "华东机械");
        return Robolectric.buildActivity(InfoDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView t : find(root, TextView.class, new ArrayList<>())) texts.add(t.getText().toString());
        return texts;
    }

    /** Taps the button of the latest dialog that reads the text. */
    private static void tapDialogButton(String text) {
        Screen.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the entry of the popup menu last shown that reads the text (a list or a row of items). */
    private static void tapPopupItem(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screen.tapText(popup.getContentView(), text);
    }

    @Test
    public void aSortChosenFromTheMenuOrdersTheList() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        User.tap(((ViewGroup) activity.findViewById(R.id.activity_info_menu)).getChildAt(1));
        SingleListView<?> sorts = find(activity.getWindow().getDecorView(), SingleListView.class, new ArrayList<>()).get(0);
        waitFor(() -> sorts.getChildCount() > 1);
        User.tapItem(sorts, 1); // 客户名称, ascending
        waitFor(() -> loaded(activity, 4) && "北方电气".equals(names(list(activity)).get(0)));
        assertEquals("华东机械", names(list(activity)).get(1));
        assertTrue(texts(activity.findViewById(R.id.activity_info_menu)).contains("客户名称"));
    }

    /** An app configured with no sort still lists its records; the sort menu keeps its plain name. */
    @Test
    public void anAppWithoutSortsListsItsRecords() throws Exception {
        JSONObject app = BackendServer.get().data("info").getJSONObject("apps").getJSONObject("customer");
        Object sorts = app.put("sort", new JSONArray());
        try {
            final InfoActivity activity = openCustomers();
            waitFor(() -> loaded(activity, 4));
            assertTrue(texts(activity.findViewById(R.id.activity_info_menu)).contains("排序"));
        } finally {
            app.put("sort", sorts);
        }
    }

    /** Of the records checked, only those the user may delete (his own, as 权限 says) are deleted; he is told of the others. */
    @Test
    public void recordsCheckedInBatchModeAreDeletedOnlyWhereTheUserMay() throws Exception {
        final InfoActivity activity = batchMode();
        Screen.tapText(activity.getWindow().getDecorView(), "南方物流");
        Screen.tapText(scrollTo(activity, "北方电气"), "北方电气");
        assertTrue(texts(activity.findViewById(R.id.activity_info_checkCount)).contains("已选择 2 条数据"));
        RecyclerView batch = (RecyclerView) activity.findViewById(R.id.activity_info_batchRecycler);
        assertEquals("删除", texts(batch.getChildAt(0)).get(1));
        User.tap(batch.getChildAt(0));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("以下数据您没有删除权限：\n南方物流"));
        tapDialogButton("继续删除");
        waitFor(() -> loaded(activity, 3));
        assertEquals("[西部建材, 南方物流, 华东机械]", names(list(activity)).toString());
    }

    @Test
    public void checkAllInBatchModePicksTheShownRecordsAndCancelLeavesIt() throws Exception {
        final InfoActivity activity = batchMode();
        Thread.sleep(600);
        Screen.tapText(activity.getWindow().getDecorView(), "全选");
        waitFor(() -> texts(activity.findViewById(R.id.activity_info_checkCount)).contains("已选择 4 条数据"));
        Screen.tapText(activity.getWindow().getDecorView(), "取消");
        waitFor(() -> activity.findViewById(R.id.head_title).isShown());
        assertTrue(!activity.findViewById(R.id.activity_info_checkCount).isShown());
    }

    @Test
    public void theMoreMenuShowsTheAppsInstructions() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        User.tap(activity.findViewById(R.id.doing));
        Thread.sleep(600);
        tapPopupItem("应用说明");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoAppInstructionsActivity.class.getName(), open.getComponent().getClassName());
        InfoAppInstructionsActivity instructions = Robolectric.buildActivity(InfoAppInstructionsActivity.class, open).setup().get();
        assertTrue(texts(instructions.getWindow().getDecorView()).contains("记录客户的基本资料、等级和联系人。"));
    }

    @Test
    public void theRowMenuShowsTheRecordsHistoryAndWhoMayAccessIt() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        final View row = scrollTo(activity, "北方电气");
        View more = row.findViewById(R.id.item_info_list_more);
        User.tap(more);
        tapPopupItem("历史记录");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoHistoryActivity.class.getName(), open.getComponent().getClassName());
        final InfoHistoryActivity history = Robolectric.buildActivity(InfoHistoryActivity.class, open).setup().get();
        // The seed's change of 北方电气: 李四 set its level from C to B.
        waitFor(() -> texts(history.getWindow().getDecorView()).contains("李四"));
        assertTrue(texts(history.getWindow().getDecorView()).contains("客户等级: "));
        assertTrue(texts(history.getWindow().getDecorView()).contains("C B"));
        // Each row spans the list, so its date, name and action have room.
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.activity_info_history_recycleView);
        assertEquals(rows.getWidth(), rows.getChildAt(0).getWidth());

        User.tap(more);
        tapPopupItem("权限");
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoAccessDetailActivity.class.getName(), open.getComponent().getClassName());
        final InfoAccessDetailActivity access = Robolectric.buildActivity(InfoAccessDetailActivity.class, open).setup().get();
        waitFor(() -> texts(access.getWindow().getDecorView()).contains("李四"));
        assertTrue(texts(access.getWindow().getDecorView()).contains("张三"));
    }

    @Test
    public void aRecordDeletedFromItsDetailLeavesTheList() throws Exception {
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 4));
        Screen.tapText(scrollTo(activity, "北方电气"), "北方电气");
        Intent open = shadowOf(activity).getNextStartedActivity();
        final InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        Thread.sleep(600);
        User.tap(detail.findViewById(R.id.more));
        tapPopupItem("删除");
        tapDialogButton("删除");
        waitFor(detail::isFinishing);
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        waitFor(() -> loaded(activity, 3));
        assertTrue(!names(list(activity)).contains("北方电气"));
    }

    private static EditText findEditText(View view, String text) {
        if (view instanceof EditText && text.equals(((EditText) view).getText().toString())) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** wangwu's customer list, which opens on his 数据提醒 (the records he follows that others changed), once it shows them. */
    private static InfoActivity reminders() throws Exception {
        Account.login("wangwu");
        final InfoActivity activity = openCustomers();
        waitFor(() -> loaded(activity, 2) && "数据提醒".contentEquals(((TextView) activity.findViewById(R.id.head_title)).getText()));
        assertEquals("[西部建材, 北方电气]", names(list(activity)).toString());
        return activity;
    }

    /** A reminder's row shows the unread dot; the record opened from it is marked read. */
    @Test
    public void aRecordOpenedFromItsReminderIsMarkedRead() throws Exception {
        final InfoActivity activity = reminders();
        View row = scrollTo(activity, "北方电气");
        assertNotNull(row.findViewById(R.id.item_info_list_unread).getBackground());
        Screen.tapText(row, "北方电气");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("true", open.getStringExtra("is_remind"));
        Robolectric.buildActivity(InfoDetailActivity.class, open).setup();
        waitFor(() -> !record("2").getJSONArray("remind").contains("wangwu"));
        assertTrue(record("4").getJSONArray("remind").contains("wangwu"));
    }

    /** 标为已读 of the reminders picked in batch mode marks them read: 数据提醒 lists none. */
    @Test
    public void remindersPickedInBatchAreMarkedRead() throws Exception {
        final InfoActivity activity = reminders();
        Thread.sleep(600);
        User.tap(activity.findViewById(R.id.doing));
        Thread.sleep(600);
        tapPopupItem("批量操作");
        Thread.sleep(600);
        Screen.tapText(activity.getWindow().getDecorView(), "全选");
        Screen.tapText(activity.findViewById(R.id.activity_info_batchRecycler), "标为已读");
        waitFor(() -> loaded(activity, 0));
        assertEquals("批量处理完成", ShadowToast.getTextOfLatestToast());
    }

    /** The label groups: 数据提醒 under its own (动态) group, 我关注的 under 更多, each listing its own records. */
    @Test
    public void theFollowedRecordsLabelUnderMoreListsThem() throws Exception {
        final InfoActivity activity = reminders();
        Thread.sleep(600);
        User.tap(activity.findViewById(R.id.head_title_layout));
        Intent choose = shadowOf(activity).getNextStartedActivity();
        LabelChooseActivity chooser = Robolectric.buildActivity(LabelChooseActivity.class, choose).setup().get();
        assertTrue(texts(chooser.getWindow().getDecorView()).containsAll(Arrays.asList("数据提醒", "更多")));
        Screen.tapText(chooser.getWindow().getDecorView(), "我关注的");
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        waitFor(() -> loaded(activity, 3));
        assertEquals("[西部建材, 北方电气, 华东机械]", names(list(activity)).toString());
    }

    private static com.alibaba.fastjson.JSONObject record(String id) {
        for (Object o : BackendServer.get().data("info").getJSONObject("records").getJSONArray("customer")) {
            if (id.equals(((com.alibaba.fastjson.JSONObject) o).getString("id"))) return (com.alibaba.fastjson.JSONObject) o;
        }
        return null;
    }
}
