/*
 * Robolectric tests that drive a leave flow's data source field through its screens against a stub
 * backend. newFlow opens a new flow form and fills its first two text fields, openProject presses
 * the 所属项目 row and returns the intent it started, and loaded builds the data source screen from
 * that intent and waits for its options. Each screen is built on its own, so a screen's result is
 * handed back by hand with receiveResult, and the server's stored instance is then read through
 * instance().
 */
package com.android.ayplatform.activity.workflow;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.info.DataSourceMagnifierActivity;
import com.android.ayplatform.activity.workflow.models.FlowCustomClass;
import com.android.ayplatform.view.WREditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data source field of a new flow's form: its options come from the server, the pick is shown and submitted. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceActivityTest {

    /**
     * The stub server is started once for the whole class; each test only resets its data.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        // Resetting before every test puts back the seeded flows, so an instance created or
        // changed by one test never shows in the next.
        BackendServer.reset();
        FlowTestViews.signIn("zhangsan");
    }

    /** Pick a project from the field's data source screen: the form shows it and the submit stores it. */
    @Test
    public void pickedOptionIsSubmittedWithTheFlow() {
        // A fresh new-flow form for each test, because submitting it finishes the activity.
        final FlowDetailActivity form = newFlow();
        Intent pick = openProject(form);
        DataSourceActivity source = loaded(pick);
        User.tap(FlowTestViews.text(source, "年度审计"));
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(FlowTestViews.text(source, "确定"));
        // Delivers the data source screen's result code and intent to the form as the answer to
        // the pick request, which Robolectric does not do by itself for separately built
        // activities.
        shadowOf(form).receiveResult(pick, shadowOf(source).getResultCode(), shadowOf(source).getResultIntent());
        // waitFor keeps checking until the form has shown the picked option's title, since the
        // form fills it in asynchronously.
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(form, "年度审计") != null;
            }
        }));
        FlowTestViews.idle(30);
        User.tap(form.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(form, new FlowTestViews.Check() {
            public boolean ok() {
                // The stored instance reaching node "approve" shows that the submit was accepted
                // and the flow moved on from its first node.
                return "approve".equals(instance().getString("node_id"));
            }
        }));
        // The option's value: its title, then the record it comes from.
        assertEquals("年度审计#@projects_title_p3", instance().getJSONObject("values").getString("project"));
        assertTrue(FlowTestViews.finished(form));
    }

    /** A project picked fills 项目负责人, which maps it: asked again with the project (map[project]), its one option is taken. */
    @Test
    public void pickedProjectFillsTheFieldThatMapsIt() {
        final FlowDetailActivity form = newFlow();
        Intent pick = openProject(form);
        DataSourceActivity source = loaded(pick);
        User.tap(FlowTestViews.text(source, "仓库盘点"));
        FlowTestViews.idle(30); // past the double-click guard (500 ms)
        User.tap(FlowTestViews.text(source, "确定"));
        shadowOf(form).receiveResult(pick, shadowOf(source).getResultCode(), shadowOf(source).getResultIntent());
        // The lambda is the same kind of check as the anonymous Check classes used above.
        assertTrue(FlowTestViews.waitFor(form, () -> FlowTestViews.text(form, "王五") != null));
        FlowTestViews.idle(30);
        User.tap(form.findViewById(R.id.flow_detail_submit_Button));
        assertTrue(FlowTestViews.waitFor(form, () -> "approve".equals(instance().getString("node_id"))));
        // The mapped field is stored in the same title#@record form, here 王五 from record
        // projects_manager_p2.
        assertEquals("王五#@projects_manager_p2", instance().getJSONObject("values").getString("manager"));
    }

    /** A data source value of a flow read (看病's 所属项目) opens where it comes from: the project's own flow, 立项申请. */
    @Test
    public void sourceValueOpensTheFlowItComesFrom() {
        // Opens the existing instance 1002 at its approve node, not a new flow, so the form shows
        // stored values read-only.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("instanceId", "1002");
        intent.putExtra("workTitle", "看病");
        intent.putExtra("nodeId", "approve");
        final FlowDetailActivity flow = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        // scrolledToText brings the value on screen first, since it can lie below the visible part
        // of the form.
        assertTrue(FlowTestViews.waitFor(flow, () -> FlowTestViews.scrolledToText(flow, "办公系统升级") != null));
        FlowTestViews.idle(30);
        User.tap(FlowTestViews.scrolledTo(flow, FlowTestViews.text(flow, "办公系统升级")));
        assertTrue(FlowTestViews.waitFor(flow, () -> shadowOf(flow).peekNextStartedActivity() != null));
        // getNextStartedActivity takes the intent the tap started, so it can be checked and then
        // used to build that screen.
        Intent source = shadowOf(flow).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), source.getComponent().getClassName());
        assertEquals("project", source.getStringExtra("workflowId"));
        assertEquals("p1", source.getStringExtra("instanceId"));
        // Building the project flow from the started intent shows that its extras are enough to
        // open it.
        final FlowDetailActivity project = Robolectric.buildActivity(FlowDetailActivity.class, source).setup().get();
        assertTrue(FlowTestViews.waitFor(project, () -> FlowTestViews.text(project, "立项审批") != null));
    }

    /** A data source that allows edits: the picked option's title is rewritten in the edit screen and comes back edited. */
    @Test
    public void editedOptionComesBackInItsPlace() {
        // Options are loaded before a row is tapped, so the tap selects a real option.
        DataSourceActivity source = loaded(openProject(newFlow()));
        User.tap(FlowTestViews.text(source, "仓库盘点"));
        FlowTestViews.idle(30);
        User.tap(source.findViewById(R.id.workflow_datasource_edit_btn));
        // The edit button starts the edit screen for the selected option; its intent carries that
        // selection.
        Intent edit = shadowOf(source).getNextStartedActivity();
        assertEquals(DataSourceEditActivity.class.getName(), edit.getComponent().getClassName());

        DataSourceEditActivity editor = Robolectric.buildActivity(DataSourceEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.workflow_datasource_edit_text)).setText("仓库盘点二期");
        User.tap(editor.findViewById(R.id.workflow_datasource_edit_finish));
        FlowTestViews.idle(30);
        // The confirm dialog's 确定 ends the edit screen and sets its result.
        User.tap(FlowTestViews.text(editor, "确定"));
        shadowOf(source).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        FlowTestViews.idle(30);

        User.tap(FlowTestViews.text(source, "确定"));
        // The picked options come back under "selected_data", and after the edit both title and
        // value are the new text, without the record tail.
        ArrayList<FlowCustomClass.Option> picked = shadowOf(source).getResultIntent().getParcelableArrayListExtra("selected_data");
        assertEquals(1, picked.size());
        assertEquals("仓库盘点二期", picked.get(0).title);
        assertEquals("仓库盘点二期", picked.get(0).value);
    }

    /** Several options picked: one chosen in the edit screen and finished unchanged keeps its record, as do the others. */
    @Test
    public void optionFinishedUnchangedKeepsItsRecord() {
        // The edit screen is built directly with two options under "selected_dataSource"; each
        // Option takes the value first and the title second, as the assertions below show.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), DataSourceEditActivity.class);
        edit.putParcelableArrayListExtra("selected_dataSource", new ArrayList<>(Arrays.asList(
                new FlowCustomClass.Option("年度审计#@projects_title_p3", "年度审计"),
                new FlowCustomClass.Option("仓库盘点#@projects_title_p2", "仓库盘点"))));
        DataSourceEditActivity editor = Robolectric.buildActivity(DataSourceEditActivity.class, edit).setup().get();
        // Choosing 仓库盘点 and finishing without typing must leave both options, and their order, as
        // given.
        User.tap(FlowTestViews.text(editor, "仓库盘点"));
        User.tap(editor.findViewById(R.id.workflow_datasource_edit_finish));
        FlowTestViews.idle(30);
        User.tap(FlowTestViews.text(editor, "确定"));
        // The edit screen returns its list under "selected_list", in the order the options were
        // passed in.
        ArrayList<FlowCustomClass.Option> list = shadowOf(editor).getResultIntent().getParcelableArrayListExtra("selected_list");
        assertEquals("年度审计#@projects_title_p3", list.get(0).value);
        assertEquals("仓库盘点#@projects_title_p2", list.get(1).value);
    }

    /** The header's magnifier (the field has search fields) lists the source's records; the picked row comes back. */
    @Test
    public void magnifierShowsTheSourceRecords() {
        // The magnifier icon is checked only after an idle, once the header has been laid out.
        DataSourceActivity source = loaded(openProject(newFlow()));
        FlowTestViews.idle(30);
        assertEquals(View.VISIBLE, source.findViewById(R.id.workflow_datasource_magnifier_img).getVisibility());
        User.tap(source.findViewById(R.id.workflow_datasource_magnifier_img));
        Intent open = shadowOf(source).getNextStartedActivity();
        assertEquals(DataSourceMagnifierActivity.class.getName(), open.getComponent().getClassName());

        // The magnifier screen is built from the intent the icon started, as a user's tap would
        // open it.
        DataSourceMagnifierActivity magnifier = Robolectric.buildActivity(DataSourceMagnifierActivity.class, open).setup().get();
        final ListView list = magnifier.findViewById(R.id.activity_datasource_magnifier_listView);
        assertTrue(FlowTestViews.waitFor(magnifier, new FlowTestViews.Check() {
            public boolean ok() {
                // The list counts four rows: item 0 is the header of field names and the records
                // follow it.
                return list.getCount() == 4;
            }
        }));
        assertEquals("所属项目", magnifier.getTitleView().getText().toString());
        // The header row of field names, then each record's value without its "#@" tail.
        assertEquals(Arrays.asList("项目名称"), list.getAdapter().getItem(0));
        // Item 2 is the second record, so tapping it picks 仓库盘点.
        assertEquals(Arrays.asList("仓库盘点"), list.getAdapter().getItem(2));
        User.tapItem(list, 2);
        shadowOf(source).receiveResult(open, shadowOf(magnifier).getResultCode(), shadowOf(magnifier).getResultIntent());
        // The pick reaches the data source screen's own result as a one-element list holding the
        // JSON array string of the record's values.
        assertEquals(Arrays.asList("[\"仓库盘点\"]"), shadowOf(source).getResultIntent().getStringArrayListExtra("valueList"));
        // Receiving the magnifier's pick makes the data source screen finish with that result.
        assertTrue(source.isFinishing());
    }

    /** A new flow as the list's "new" button starts it, its required fields filled. */
    private static FlowDetailActivity newFlow() {
        // The extras match the ones the list's new button uses for a new leave flow.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        intent.putExtra("workflowId", "leave");
        intent.putExtra("workTitle", "请假申请");
        intent.putExtra("action", 1);
        final FlowDetailActivity activity = Robolectric.buildActivity(FlowDetailActivity.class, intent).setup().get();
        // The 所属项目 label appearing shows that the form's fields have been loaded from the server.
        assertTrue(FlowTestViews.waitFor(activity, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(activity, "所属项目") != null;
            }
        }));
        // The first two WREditText views, in layout order, are the required text fields; filling
        // them lets the submit go through.
        List<WREditText> values = FlowTestViews.find(activity.getWindow().getDecorView(), WREditText.class);
        values.get(0).getWriteEdt().setText("出差");
        values.get(1).getWriteEdt().setText("3");
        FlowTestViews.idle(30);
        return activity;
    }

    /** Presses the project field: it opens its data source screen. */
    private static Intent openProject(FlowDetailActivity form) {
        // Climbs from the label up through its parents until it reaches a view that holds the
        // value layout, which is the field's row.
        View row = FlowTestViews.text(form, "所属项目");
        while (row.findViewById(R.id.ui_root_value_layout) == null) row = (View) row.getParent();
        // The row is scrolled into view before the tap so the click lands on a shown view.
        User.tap(FlowTestViews.scrolledTo(form, row.findViewById(R.id.ui_root_value_layout)));
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(DataSourceActivity.class.getName(), pick.getComponent().getClassName());
        return pick;
    }

    /**
     * Waits for the 年度审计 option, which shows the options have arrived from the server before any
     * test taps one.
     */
    private static DataSourceActivity loaded(Intent pick) {
        final DataSourceActivity source = Robolectric.buildActivity(DataSourceActivity.class, pick).setup().get();
        assertTrue(FlowTestViews.waitFor(source, new FlowTestViews.Check() {
            public boolean ok() {
                return FlowTestViews.text(source, "年度审计") != null;
            }
        }));
        return source;
    }

    /**
     * Scans the server's stored instances for id 2001 and returns null while none exists, so the
     * checks that call it keep waiting.
     */
    private static JSONObject instance() {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("2001".equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }
}
