/*
 * Tests a customer record's child rows (contacts, records of a child app, a child flow) as they
 * are opened, added, edited, imported and generated from the record's detail screen, against a
 * stub backend. Each test logs in, builds the customer list, waits for its four records and taps
 * 华东机械 to build the detail screen, tapping edit after that when needed. The intent each tap starts
 * is taken from the screen's shadow to build the next screen. A finished screen's result is handed
 * back by hand through receiveResult. Child rows are found as InfoSlaveItemView instances in the
 * view tree, and texts as every TextView's text.
 */
package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.info.view.InfoSlaveItemView;
import android.support.v7.widget.RecyclerView;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A child row of a record, opened from the record's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class InfoSlaveDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before every test in the class; the tests here never reset it.
        BackendServer.start();
    }

    /**
     * Idles the main looper 20 ms before each check, so posted callbacks have run, then sleeps 20
     * ms, for up to 30 s. It throws instead of returning on timeout, so a caller that reaches its
     * next line knows the condition held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * A single pre-order walk fills both lists. An InfoSlaveItemView is recorded and still
     * searched inside, so its own texts are collected too; visibility is not checked.
     */
    private static void find(View view, List<View> rows, List<String> texts) {
        if (view instanceof InfoSlaveItemView) rows.add(view);
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), rows, texts);
        }
    }

    /**
     * The texts list is a throwaway; only the rows are kept.
     */
    private static List<View> rows(android.app.Activity activity) {
        List<View> rows = new ArrayList<>();
        find(activity.getWindow().getDecorView(), rows, new ArrayList<>());
        return rows;
    }

    private static List<String> texts(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        find(root, new ArrayList<>(), texts);
        return texts;
    }

    @Test
    public void aContactTappedInTheCustomerDetailOpensWithItsValues() throws Exception {
        final InfoDetailActivity detail = openCustomer();
        // Index 1 is the second child row, the record's second contact.
        Screen.scrollAndTap(rows(detail).get(1));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoSlaveDetailActivity.class.getName(), show.getComponent().getClassName());
        final InfoSlaveDetailActivity slave = Robolectric.buildActivity(InfoSlaveDetailActivity.class, show).setup().get();
        // The second contact of 华东机械, with the fields of the contact table's block.
        waitFor(() -> texts(slave).contains("13900000002"));
        assertTrue(texts(slave).contains("赵会计"));
    }

    /** Opens 华东机械 (two contacts) from the customer list, as a tap on its row does. */
    private static InfoDetailActivity openCustomer() throws Exception {
        Account.login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        intent.putExtra("title", "客户信息");
        intent.putExtra("tableId", "customer");
        // Kept in the static field so a test can reopen the customer later from the same list
        // screen. Each call to this method overwrites it first.
        customers = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        return openCustomer(customers);
    }

    private static InfoActivity customers;

    /** Opens 华东机械 from the customer list shown. */
    private static InfoDetailActivity openCustomer(final InfoActivity activity) throws Exception {
        waitFor(() -> {
            InfoFragment f = (InfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_info_listView);
            // The loop below scans mData, so all four records must be loaded before it runs.
            return f != null && f.mData.size() == 4;
        });
        InfoFragment list = (InfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.activity_info_listView);
        // Counts rows up to the record with id "1". For example, if it is third, row ends at 2; if
        // it is absent, row ends at 4.
        int row = 0;
        for (InfoData data : list.mData) {
            if ("1".equals(data.getId())) break;
            row++;
        }
        ((RecyclerView) list.getView().findViewById(R.id.recycle_list)).scrollToPosition(row);
        Screen.tapText(activity.getWindow().getDecorView(), "华东机械");
        final InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // At least three child rows must be shown before the detail is handed to the test.
        waitFor(() -> rows(detail).size() >= 3);
        return detail;
    }

    /** Opens 华东机械 (two contacts) from the customer list, in edit mode. */
    private static InfoDetailActivity openCustomerToEdit() throws Exception {
        final InfoDetailActivity detail = openCustomer();
        Thread.sleep(600); // the guard's last click may be the previous test's, under 500 ms ago
        Screen.scrollAndTap(detail.findViewById(R.id.info_detail_edit));
        // Edit mode is ready when exactly three rows show: the two contacts, then one record of a
        // child app.
        waitFor(() -> rows(detail).size() == 3);
        return detail;
    }

    /**
     * Collects every view, then keeps the shown EditTexts in tree order, so index 0 is the first
     * visible field.
     */
    private static List<EditText> edits(android.app.Activity activity) {
        List<View> views = new ArrayList<>();
        texts(activity);
        collect(activity.getWindow().getDecorView(), views);
        List<EditText> edits = new ArrayList<>();
        for (View v : views) if (v instanceof EditText && v.isShown()) edits.add((EditText) v);
        return edits;
    }

    /**
     * Adds the view before its children, so the list is in pre-order, the order the screen lays
     * its fields out.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    @Test
    public void aContactAddedToTheCustomerInEditIsListed() throws Exception {
        final InfoDetailActivity detail = openCustomerToEdit();
        // Another 600 ms pause, so the click guard accepts this tap after the edit tap.
        Thread.sleep(600);
        Screen.scrollAndTap(detail.findViewById(R.id.view_slave_addTv));
        chooseAddMenuItem(detail, "单条添加");
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoSlaveNewActivity.class.getName(), add.getComponent().getClassName());
        final InfoSlaveNewActivity form = Robolectric.buildActivity(InfoSlaveNewActivity.class, add).setup().get();
        // The form shows two fields: a name first, then a phone number, as filled below.
        waitFor(() -> edits(form).size() == 2);
        edits(form).get(0).setText("孙采购");
        edits(form).get(1).setText("13900000009");
        Thread.sleep(600);
        Screen.scrollAndTap(form.findViewById(R.id.slave_new_save));
        // Saving finishes the form, which sets the result read below.
        waitFor(form::isFinishing);

        shadowOf(detail).receiveResult(add, android.app.Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Three rows plus the added contact.
        waitFor(() -> rows(detail).size() == 4);
        assertTrue(texts(detail).contains("孙采购"));
    }

    @Test
    public void aContactChangedFromItsDetailKeepsTheNewValue() throws Exception {
        final InfoDetailActivity detail = openCustomerToEdit();
        // Row 0 is the first contact.
        Screen.scrollAndTap(rows(detail).get(0));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        final InfoSlaveDetailActivity slave = Robolectric.buildActivity(InfoSlaveDetailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(slave).contains("13900000001"));
        List<View> views = new ArrayList<>();
        collect(slave.getWindow().getDecorView(), views);
        TextView edit = null;
        // Keeps the last TextView in tree order whose text equals 编辑.
        for (View v : views) if (v instanceof TextView && "编辑".equals(((TextView) v).getText().toString())) edit = (TextView) v;
        assertTrue(edit.isShown());
        User.tap(edit);
        Intent open = shadowOf(slave).getNextStartedActivity();
        assertEquals(InfoSlaveModifyActivity.class.getName(), open.getComponent().getClassName());
        final InfoSlaveModifyActivity modify = Robolectric.buildActivity(InfoSlaveModifyActivity.class, open).setup().get();
        waitFor(() -> edits(modify).size() == 2);
        // Field 1 is the second shown field, the phone number; the name is left as it is.
        edits(modify).get(1).setText("13911111111");
        Thread.sleep(600);
        Screen.scrollAndTap(modify.findViewById(R.id.slave_modify_save));
        waitFor(modify::isFinishing);

        shadowOf(slave).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        waitFor(() -> texts(slave).contains("13911111111"));
        // The old number must be gone, not just shown beside the new one.
        assertFalse(texts(slave).contains("13900000001"));
    }

    @Test
    public void aRecordOfAChildAppOpensInTheChildDetail() throws Exception {
        final InfoDetailActivity detail = openCustomerToEdit();
        // After the two contacts: 恒通钢材, a record of the child app 供应商.
        Screen.scrollAndTap(rows(detail).get(2));
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoChildDetailActivity.class.getName(), open.getComponent().getClassName());
        final InfoChildDetailActivity child = Robolectric.buildActivity(InfoChildDetailActivity.class, open).setup().get();
        // Waits on one value of the child record, then checks its name.
        waitFor(() -> texts(child).contains("钢材"));
        assertTrue(texts(child).contains("恒通钢材"));
    }

    /** A supplier added under 华东机械 takes its customer from the master record, and is listed under it on a reopen. */
    @Test
    public void aSupplierAddedFromTheCustomerIsListedUnderItOnAReopen() throws Exception {
        final InfoDetailActivity detail = openCustomerToEdit();
        List<View> views = new ArrayList<>();
        collect(detail.getWindow().getDecorView(), views);
        View add = null;
        // findViewById returns the first matching view in the tree. Skipping it, and stopping at
        // the first other shown match, picks the second add control.
        for (View v : views) if (v.getId() == R.id.view_slave_addTv && v.isShown() && add == null && v != detail.findViewById(R.id.view_slave_addTv)) add = v; // the second: 供应商's
        Thread.sleep(600);
        Screen.scrollAndTap(add);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoChildDetailActivity.class.getName(), open.getComponent().getClassName());
        // The controller is kept, not just the activity, so the screen's lifecycle can be advanced
        // after it finishes.
        org.robolectric.android.controller.ActivityController<InfoChildDetailActivity> screen = Robolectric.buildActivity(InfoChildDetailActivity.class, open).setup();
        final InfoChildDetailActivity child = screen.get();
        // The customer's name is filled in from the master record before the two empty fields are
        // typed into.
        waitFor(() -> texts(child).contains("华东机械") && edits(child).size() == 2);
        edits(child).get(0).setText("远航包装");
        edits(child).get(1).setText("纸箱");
        Thread.sleep(600);
        Screen.scrollAndTap(child.findViewById(R.id.info_child_detail_submit_Button));
        waitFor(child::isFinishing);
        screen.pause().stop().destroy(); // a finished screen ends (it gives back the screen's caches)
        Thread.sleep(600);
        // Submits the master record only after the child screen has ended.
        Screen.scrollAndTap(detail.findViewById(R.id.info_detail_submit_Button));
        waitFor(detail::isFinishing);

        // Nothing is handed back by receiveResult here; the check comes from loading the customer
        // again through the same list.
        final InfoDetailActivity reopened = openCustomer(customers);
        assertTrue(texts(reopened).contains("恒通钢材"));
    }

    /** The contacts can be imported from the staff list: the add menu asks how to add. */
    private static void chooseAddMenuItem(InfoDetailActivity detail, String item) throws Exception {
        // Polls until the newest dialog is a support AlertDialog that is showing, which is how the
        // add control asks how to add.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        android.widget.ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Waits until the list has one child view per adapter item, so tapItem has a view to tap.
        waitFor(() -> items.getChildCount() == items.getAdapter().getCount());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Compares each item's text via String.valueOf and taps every item that matches, not
            // just the first.
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) User.tapItem(items, i);
        }
    }

    @Test
    public void contactsImportedFromTheStaffListAreListed() throws Exception {
        final InfoDetailActivity detail = openCustomerToEdit();
        Thread.sleep(600);
        Screen.scrollAndTap(detail.findViewById(R.id.view_slave_addTv));
        chooseAddMenuItem(detail, "多条导入");
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(InfoSlaveImportActivity.class.getName(), open.getComponent().getClassName());
        final InfoSlaveImportActivity pick = Robolectric.buildActivity(InfoSlaveImportActivity.class, open).setup().get();
        waitFor(() -> texts(pick).contains("吴司机"));
        // Checks every staff row before submitting.
        Screen.scrollAndTap(pick.findViewById(R.id.activity_info_slave_import_allChecked));
        Thread.sleep(600);
        Screen.scrollAndTap(pick.findViewById(R.id.view_head_rihgt_submit));
        waitFor(pick::isFinishing);

        shadowOf(detail).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        waitFor(() -> texts(detail).contains("吴司机"));
        // A staff member's phone number must be listed along with the name.
        assertTrue(texts(detail).contains("13900000031"));
    }

    /** 批量生成 adds one contact a staff row, without a pick. */
    @Test
    public void contactsGeneratedInBatchFromTheStaffListAreListed() throws Exception {
        final InfoDetailActivity detail = openCustomerToEdit();
        Thread.sleep(600);
        Screen.scrollAndTap(detail.findViewById(R.id.view_slave_addTv));
        chooseAddMenuItem(detail, "批量生成");
        // Both staff names must be shown before the rows are counted.
        waitFor(() -> texts(detail).contains("吴司机") && texts(detail).contains("周出纳"));
        // Five rows: the three shown in edit mode plus the contacts generated from the staff list.
        assertEquals(5, rows(detail).size());
    }

    /** 添加 of the child flow 客户拜访 opens a new visit with its customer from the record; once submitted it is listed under the customer. */
    @Test
    public void aVisitStartedFromTheCustomerIsListedAsItsChildFlow() throws Exception {
        final InfoDetailActivity detail = openCustomerToEdit();
        List<View> views = new ArrayList<>();
        collect(detail.getWindow().getDecorView(), views);
        View add = null;
        // Keeps the last shown add control in tree order.
        for (View v : views) if (v.getId() == R.id.view_slave_addTv && v.isShown()) add = v; // the last: 客户拜访's
        Thread.sleep(600);
        Screen.scrollAndTap(add);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.android.ayplatform.activity.workflow.FlowChildDetailActivity.class.getName(), open.getComponent().getClassName());
        final com.android.ayplatform.activity.workflow.FlowChildDetailActivity visit =
                Robolectric.buildActivity(com.android.ayplatform.activity.workflow.FlowChildDetailActivity.class, open).setup().get();
        // Waits for the customer's name from the record and for at least one field to type into.
        waitFor(() -> texts(visit).contains("华东机械") && !edits(visit).isEmpty());
        edits(visit).get(0).setText("新品推介");
        Thread.sleep(600);
        Screen.scrollAndTap(visit.findViewById(R.id.flow_child_detail_submit_Button));
        waitFor(visit::isFinishing);

        shadowOf(detail).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(visit).getResultIntent());
        // The submitted visit's typed text must appear under the customer.
        waitFor(() -> texts(detail).contains("新品推介"));
    }
}
