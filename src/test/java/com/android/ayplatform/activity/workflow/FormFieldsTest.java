package com.android.ayplatform.activity.workflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.info.Screen;
import com.android.ayplatform.activity.organizationstructure.ColleaguesActivity;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.view.WREditText;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.wk.fileselectorlibrary.activity.FileChooseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Form fields of the types attach, org, userinfo, identifier, multiple and zone (the field UIs of workflow/core), in
 * 出差申请's first node and in 客户信息's record form: each is filled as a user fills it, goes with the submit, and shows
 * again when the flow or the record is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFieldsTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() throws InterruptedException {
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
        Thread.sleep(600); // a click within 500 ms (real time) of an earlier test's last one is dropped
    }

    /** 附件: a file chosen is uploaded to the field, listed by its name, submitted, and listed in the opened flow. */
    @Test
    public void attachmentIsUploadedSubmittedAndListed() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "itinerary.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("北京-上海".getBytes("UTF-8"));
        }
        FlowDetailActivity form = start();
        Intent choose = pickFile(form, "出差附件");
        assertEquals(FileChooseActivity.class.getName(), choose.getComponent().getClassName());
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("fileList", new ArrayList<>(Arrays.asList(file.getAbsolutePath()))));
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "itinerary.txt") != null));

        JSONObject inst = submit(form);
        String name = JSON.parseArray(inst.getJSONObject("values").getString("trip_files")).getString(0);
        assertTrue(name, name.endsWith("_itinerary.txt"));
        assertEquals("北京-上海", new String((byte[]) BackendServer.get().list("fields", "attachments").getJSONObject(0).get("content"), "UTF-8"));
        // opened where the file is not kept (the upload's copy gone): 确定 downloads it from the server
        File kept = new File(Environment.getExternalStorageDirectory(), "AY_Platform/fujian/" + name);
        assertTrue(FlowTestViews.waitFor(form, kept::exists) && kept.delete());
        FlowDetailActivity opened = reopen();
        assertTrue(FlowTestViews.waitFor(opened, () -> FlowTestViews.scrolledToText(opened, "itinerary.txt") != null));
        FlowTestViews.idle(30);
        User.tap(FlowTestViews.text(opened, "itinerary.txt"));
        FlowTestViews.idle(2);
        for (TextView tv : FlowTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) User.tap(tv);
        }
        assertTrue(FlowTestViews.waitFor(opened, () -> kept.length() > 0));
        assertEquals("北京-上海", new String(java.nio.file.Files.readAllBytes(kept.toPath()), "UTF-8"));
    }

    /** 附件: two files of the same name from different folders are both uploaded and submitted. */
    @Test
    public void twoFilesOfTheSameNameAreBothUploaded() throws Exception {
        ArrayList<String> chosen = new ArrayList<>();
        for (String folder : new String[]{"march", "april"}) {
            File file = new File(Environment.getExternalStorageDirectory(), folder + "/report.txt");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(folder.getBytes("UTF-8"));
            }
            chosen.add(file.getAbsolutePath());
        }
        FlowDetailActivity form = start();
        Intent choose = pickFile(form, "出差附件");
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, new Intent().putStringArrayListExtra("fileList", chosen));
        assertTrue(FlowTestViews.waitFor(form, () -> BackendServer.get().list("fields", "attachments").size() == 2));
        assertEquals(2, JSON.parseArray(submit(form).getJSONObject("values").getString("trip_files")).size());
    }

    /** 附件: a listed file deleted (确定) is removed from the server and from the field. */
    @Test
    public void attachmentIsDeleted() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "invoice.txt");
        new FileOutputStream(file).close();
        FlowDetailActivity form = start();
        Intent choose = pickFile(form, "出差附件");
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("fileList", new ArrayList<>(Arrays.asList(file.getAbsolutePath()))));
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "invoice.txt") != null));
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        View row = (View) FlowTestViews.text(form, "invoice.txt").getParent();
        User.tap(row.findViewById(R.id.view_attachment_workflow_ui_delete));
        FlowTestViews.idle(2);
        for (TextView tv : FlowTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) User.tap(tv);
        }
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "invoice.txt") == null));
        assertTrue(BackendServer.get().list("fields", "attachments").isEmpty());
        assertEquals("[]", submit(form).getJSONObject("values").getString("trip_files"));
    }

    /** 组织: the department of the default is named by the server; a department checked in the structure joins it. */
    @Test
    public void departmentPickedInTheStructureIsSubmittedAndShown() {
        FlowDetailActivity form = start();
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "研发部") != null));
        FlowTestViews.idle(30);
        User.tap(FlowTestViews.scrolledTo(form, valueOf(form, "出差部门")));
        Intent pick = shadowOf(form).getNextStartedActivity();
        OrganizationStructureActivity structure = Robolectric.buildActivity(OrganizationStructureActivity.class, pick).setup().visible().get();
        ListView list = structure.findViewById(R.id.orgstructure_listview);
        assertTrue(FlowTestViews.waitFor(structure, () -> list.getChildCount() > 2));
        User.tap(list.getChildAt(2).findViewById(R.id.item_orgstructure_department_or_job_select_layout));
        User.tap(structure.findViewById(R.id.orgstructure_confirm));
        shadowOf(form).receiveResult(pick, shadowOf(structure).getResultCode(), shadowOf(structure).getResultIntent());
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "研发部 市场部") != null));

        JSONObject dept = JSON.parseObject(submit(form).getJSONObject("values").getString("dept"));
        assertEquals("研发部 市场部", dept.getString("displayValue"));
        assertEquals("department", dept.getJSONObject("real").getJSONObject("orgs").getJSONObject("3").getString("Type"));
        FlowDetailActivity opened = reopen();
        assertTrue(FlowTestViews.waitFor(opened, () -> FlowTestViews.scrolledToText(opened, "研发部 市场部") != null));
    }

    /** 人员: a colleague picked in a department fills the field and, from the user's info, the phone field bound to it. */
    @Test
    public void colleaguePickedFillsTheUsersPhone() {
        FlowDetailActivity form = start();
        pickColleague(form, "同行人", "李四");
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "13800000002") != null));

        JSONObject values = submit(form).getJSONObject("values");
        assertEquals("李四", JSON.parseObject(values.getString("companion")).getString("displayValue"));
        assertEquals("13800000002", values.getString("companion_phone"));
        FlowDetailActivity opened = reopen();
        assertTrue(FlowTestViews.waitFor(opened, () -> FlowTestViews.scrolledToText(opened, "13800000002") != null
                && FlowTestViews.text(opened, "李四") != null));
    }

    /** 编号: the new flow's number, made by its rule, shows unchangeable in the form and again in the opened flow. */
    @Test
    public void numberIsShownReadOnlyAndKept() {
        FlowDetailActivity form = start();
        assertTrue(FlowTestViews.scrolledToText(form, "CC0001") != null);
        assertTrue(FlowTestViews.find(valueOf(form, "出差单号"), android.widget.EditText.class).isEmpty());
        assertEquals("CC0001", submit(form).getJSONObject("values").getString("trip_no"));
        FlowDetailActivity opened = reopen();
        assertTrue(FlowTestViews.waitFor(opened, () -> FlowTestViews.scrolledToText(opened, "CC0001") != null));
    }

    /** 多选: two options checked in the sheet show together, are submitted as a list, and show in the opened flow. */
    @Test
    public void optionsCheckedAreSubmittedTogether() {
        FlowDetailActivity form = start();
        check(form, "交通方式", "飞机", "高铁");
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "飞机,高铁") != null));

        assertEquals("[\"飞机\",\"高铁\"]", submit(form).getJSONObject("values").getString("transport"));
        FlowDetailActivity opened = reopen();
        assertTrue(FlowTestViews.waitFor(opened, () -> FlowTestViews.scrolledToText(opened, "飞机,高铁") != null));
    }

    /** 地区: province, city and county turned to in the region dialog are submitted and shown. */
    @Test
    public void regionPickedInTheDialogIsSubmittedAndShown() {
        FlowDetailActivity form = start();
        pickRegion(form, "出差地区", "浙江省", "杭州市", "西湖区");
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "浙江省 杭州市 西湖区") != null));

        assertEquals("浙江省 杭州市 西湖区", submit(form).getJSONObject("values").getString("region"));
        FlowDetailActivity opened = reopen();
        assertTrue(FlowTestViews.waitFor(opened, () -> FlowTestViews.scrolledToText(opened, "浙江省 杭州市 西湖区") != null));
    }

    /**
     * A new 客户信息 record from the list's new: a file attached, the default department named by the server, a
     * colleague with the phone of his info, two options, a region; saved, the record shows them all and its number.
     */
    @Test
    public void newRecordKeepsItsFieldsOfEveryType() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "contract.txt");
        new FileOutputStream(file).close();
        InfoActivity list = Robolectric.buildActivity(InfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("title", "客户信息").putExtra("tableId", "customer")).setup().get();
        assertTrue(FlowTestViews.waitFor(list, () -> FlowTestViews.text(list, "西部建材") != null));
        FlowTestViews.idle(30);
        User.tap(list.findViewById(R.id.activity_info_new));
        Intent open = shadowOf(list).getNextStartedActivity();
        InfoDetailActivity form = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.scrolledToText(form, "市场部") != null));
        FlowTestViews.find(form.getWindow().getDecorView(), WREditText.class).get(0).getWriteEdt().setText("东方贸易");

        Intent choose = pickFile(form, "附件");
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("fileList", new ArrayList<>(Arrays.asList(file.getAbsolutePath()))));
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "contract.txt") != null));
        pickColleague(form, "对接人", "李四");
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "13800000002") != null));
        check(form, "合作方式", "代理", "直销");
        pickRegion(form, "所在地区", "广东省", "广州市", "天河区");
        FlowTestViews.idle(30);
        User.tap(form.findViewById(R.id.info_detail_submit_Button));
        assertTrue(ShadowToast.getTextOfLatestToast(), FlowTestViews.waitFor(form, form::isFinishing));

        JSONObject record = null;
        for (Object o : BackendServer.get().data("info").getJSONObject("records").getJSONArray("customer")) {
            if ("东方贸易".equals(((JSONObject) o).getString("name"))) record = (JSONObject) o;
        }
        assertTrue(JSON.parseArray(record.getString("files")).getString(0).endsWith("_contract.txt"));
        assertEquals("市场部", JSON.parseObject(record.getString("org")).getString("displayValue"));
        assertEquals("13800000002", record.getString("liaison_phone"));
        assertEquals("KH0001", record.getString("code"));
        assertEquals("[\"代理\",\"直销\"]", record.getString("cooperation"));
        assertEquals("广东省 广州市 天河区", record.getString("region"));

        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        FlowTestViews.idle(30);
        assertTrue(FlowTestViews.waitFor(list, () -> FlowTestViews.text(list, "东方贸易") != null));
        Screen.tapText(list.getWindow().getDecorView(), "东方贸易");
        InfoDetailActivity opened = Robolectric.buildActivity(InfoDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        for (String shown : new String[]{"contract.txt", "市场部", "李四", "13800000002", "KH0001", "代理,直销", "广东省 广州市 天河区"}) {
            assertTrue(shown, FlowTestViews.waitFor(opened, () -> FlowTestViews.scrolledToText(opened, shown) != null));
        }
    }

    /** Taps the field, picks the colleague in the department's colleagues that the structure opens: the structure returns them. */
    private static void pickColleague(Activity form, String title, String name) {
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(FlowTestViews.scrolledTo(form, valueOf(form, title)));
        Intent pick = shadowOf(form).getNextStartedActivity();
        OrganizationStructureActivity structure = Robolectric.buildActivity(OrganizationStructureActivity.class, pick).setup().visible().get();
        ListView list = structure.findViewById(R.id.orgstructure_listview);
        assertTrue(FlowTestViews.waitFor(structure, () -> list.getChildCount() > 2));
        User.tapItem(list, 1); // 研发部's colleagues
        Intent department = shadowOf(structure).getNextStartedActivity();
        ColleaguesActivity colleagues = Robolectric.buildActivity(ColleaguesActivity.class, department).setup().visible().get();
        android.support.v7.widget.RecyclerView rows = ((AYSwipeRecyclerView) colleagues.findViewById(R.id.orgstructure_colleagues_listview)).getRecyclerView();
        assertTrue(FlowTestViews.waitFor(colleagues, () -> FlowTestViews.find(rows, TextView.class).stream().anyMatch(tv -> name.contentEquals(tv.getText()))));
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView shown = rows.getChildAt(i).findViewById(R.id.item_orgstructure_colleague_name);
            if (shown != null && name.equals(shown.getText().toString())) User.tap(rows.getChildAt(i));
        }
        User.tap(colleagues.findViewById(R.id.orgstructure_colleagues_display_submit));
        shadowOf(structure).receiveResult(department, shadowOf(colleagues).getResultCode(), shadowOf(colleagues).getResultIntent());
        assertTrue(structure.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(structure).getResultCode(), shadowOf(structure).getResultIntent());
    }

    /** Taps the field and turns the region dialog's wheels to the province, city and county, then 确定. */
    private static void pickRegion(Activity form, String title, String... region) {
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(FlowTestViews.scrolledTo(form, valueOf(form, title)));
        FlowTestViews.idle(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> wheels = FlowTestViews.find(dialog.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(3, wheels.size());
        assertEquals(31, wheels.get(0).getDisplayedValues().length);
        turn(wheels.get(0), region[0]);
        turn(wheels.get(1), region[1]);
        turn(wheels.get(2), region[2]);
        User.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the field and checks the options in its sheet, then its submit. */
    private static void check(Activity form, String title, String... options) {
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(FlowTestViews.scrolledTo(form, valueOf(form, title)));
        FlowTestViews.idle(2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (String option : options) {
            User.tap((View) FlowTestViews.find(sheet.getWindow().getDecorView(), TextView.class).stream()
                    .filter(tv -> option.contentEquals(tv.getText())).findFirst().get().getParent());
            FlowTestViews.idle(2); // the sheet draws its options again
        }
        User.tap(sheet.findViewById(R.id.radioui_submitTextView));
    }

    /** Required fields left empty stop the submit with the message of the first: a user (none picked), options (none checked), a region. */
    @Test
    public void requiredFieldsLeftEmptyStopTheSubmitInTurn() {
        for (Object o : BackendServer.get().data("workflow").getJSONObject("workflows").getJSONObject("wf3").getJSONArray("schemas")) {
            JSONObject schema = (JSONObject) o;
            if (Arrays.asList("companion", "transport", "region").contains(schema.getString("id"))) schema.put("required", "1");
        }
        FlowDetailActivity form = start();
        refused(form, "【同行人】不能为空！");
        pickColleague(form, "同行人", "李四");
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "13800000002") != null));
        refused(form, "【交通方式】不能为空！");
        check(form, "交通方式", "汽车");
        refused(form, "【出差地区】不能为空！");
        pickRegion(form, "出差地区", "北京市", "市辖区", "海淀区");
        assertEquals("北京市 市辖区 海淀区", submit(form).getJSONObject("values").getString("region"));
    }

    /** A required attachment uploaded and deleted again leaves the field empty ("[]"): the submit is stopped. */
    @Test
    public void requiredAttachmentDeletedStopsTheSubmit() throws Exception {
        for (Object o : BackendServer.get().data("workflow").getJSONObject("workflows").getJSONObject("wf3").getJSONArray("schemas")) {
            if ("trip_files".equals(((JSONObject) o).getString("id"))) ((JSONObject) o).put("required", "1");
        }
        File file = new File(Environment.getExternalStorageDirectory(), "ticket.txt");
        new FileOutputStream(file).close();
        FlowDetailActivity form = start();
        refused(form, "【出差附件】不能为空！");
        Intent choose = pickFile(form, "出差附件");
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("fileList", new ArrayList<>(Arrays.asList(file.getAbsolutePath()))));
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "ticket.txt") != null));
        FlowTestViews.idle(30);
        User.tap(((View) FlowTestViews.text(form, "ticket.txt").getParent()).findViewById(R.id.view_attachment_workflow_ui_delete));
        FlowTestViews.idle(2);
        for (TextView tv : FlowTestViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(tv.getText().toString())) User.tap(tv);
        }
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "ticket.txt") == null));
        refused(form, "【出差附件】不能为空！");
    }

    /** A pick cancelled leaves its field as it was: the structure left with back, the region dialog's 取消, the file chooser left. */
    @Test
    public void picksCancelledLeaveTheFieldsAsTheyWere() {
        FlowDetailActivity form = start();
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "研发部") != null));
        FlowTestViews.idle(30);
        User.tap(FlowTestViews.scrolledTo(form, valueOf(form, "出差部门")));
        Intent pick = shadowOf(form).getNextStartedActivity();
        OrganizationStructureActivity structure = Robolectric.buildActivity(OrganizationStructureActivity.class, pick).setup().visible().get();
        structure.onBackPressed();
        shadowOf(form).receiveResult(pick, shadowOf(structure).getResultCode(), shadowOf(structure).getResultIntent());
        FlowTestViews.idle(30);
        User.tap(FlowTestViews.scrolledTo(form, valueOf(form, "出差地区")));
        FlowTestViews.idle(2);
        User.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(form).receiveResult(pickFile(form, "出差附件"), Activity.RESULT_CANCELED, null);
        FlowTestViews.idle(10);

        JSONObject values = submit(form).getJSONObject("values");
        assertEquals("研发部", JSON.parseObject(values.getString("dept")).getString("displayValue"));
        assertEquals("", values.getString("region"));
        assertTrue(BackendServer.get().list("fields", "attachments").isEmpty());
    }

    /** The submit is refused with the message; the flow stays at its first node. */
    private static void refused(FlowDetailActivity form, String message) {
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(form.findViewById(R.id.flow_detail_submit_Button));
        FlowTestViews.idle(10);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals("node1", instance().getString("node_id"));
    }

    /** A wheel turned by the user to the text: the wheels below follow it. */
    private static void turn(NumberPicker wheel, String text) {
        int to = Arrays.asList(wheel.getDisplayedValues()).indexOf(text);
        int from = wheel.getValue();
        wheel.setValue(to);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }

    /** Taps the attachment field's add, then 选择文件 in its dialog: the chooser asked for. */
    private static Intent pickFile(Activity form, String title) {
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        View row = FlowTestViews.scrolledTo(form, valueOf(form, title));
        User.tap(row.findViewById(R.id.attach_ui_add));
        FlowTestViews.idle(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        User.tapItem(dialog.getListView(), 2);
        return shadowOf(form).getNextStartedActivity();
    }

    /** A new 出差申请 as the list's "new" starts it, its required destination filled. */
    private static FlowDetailActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "wf3");
        intent.putExtra("workTitle", "出差申请");
        intent.putExtra("action", 1);
        FlowDetailActivity form = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "出差地区") != null));
        FlowTestViews.find(form.getWindow().getDecorView(), WREditText.class).get(0).getWriteEdt().setText("上海");
        return form;
    }

    /** Submits the form; the flow moves to the manager's node. Returns the flow as the server keeps it. */
    private static JSONObject submit(FlowDetailActivity form) {
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(form.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(ShadowToast.getTextOfLatestToast(), FlowTestViews.waitFor(form, () -> "node2".equals(instance().getString("node_id"))));
        return instance();
    }

    /** The submitted flow opened again by its creator (its first node read only). */
    private static FlowDetailActivity reopen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "wf3");
        intent.putExtra("instanceId", "2001");
        intent.putExtra("workTitle", "上海");
        intent.putExtra("nodeId", "node2");
        return Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
    }

    private static JSONObject instance() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("2001".equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return new JSONObject();
    }

    /** The value of the form's field with the title (what a user presses to change it). */
    static View valueOf(Activity activity, String title) {
        View row = FlowTestViews.text(activity, title);
        while (row.findViewById(R.id.ui_root_value_layout) == null) row = (View) row.getParent();
        return row.findViewById(R.id.ui_root_value_layout);
    }
}
