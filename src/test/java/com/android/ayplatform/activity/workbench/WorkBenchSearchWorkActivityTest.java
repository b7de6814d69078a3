/*
 * Checks the workbench search screen under Robolectric. A search lists matching apps, colleagues
 * and works, and each result row opens its own screen. The searched text is saved in a per-user
 * history table on the local SQLite database, which the default page shows and can clear. The
 * search helper builds a new activity, types the text, finds the result fragment and waits for
 * data and laid-out rows. It stores the activity and list in fields that the tests and row read
 * afterwards.
 */
package com.android.ayplatform.activity.workbench;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.HomeWorkBenchFragmentTest;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.chat.ColleagueDetailActivity;
import com.android.ayplatform.activity.workbench.adapter.WorkBenchSearchResultAdapter;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.evdetro.recyclebundle.HeaderAndFooterRecyclerViewAdapter;
import com.galveza.work_world.entity.WorkbenchSearchHistory;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.android.ayplatform.activity.HomePortalFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchSearchWorkActivityTest {

    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /**
     * A search lists the apps and colleagues whose names hold the text (a colleague opens their card) and keeps the
     * text in the user's history, which the default page shows and clears; another account's history on the phone
     * stays.
     */
    @Test
    public void searchListsMatchesAndKeepsTheHistory() throws Exception {
        // Searching "李" is expected to match exactly one colleague among the results.
        WorkBenchSearchResultAdapter adapter = search("李");
        List<WorkBenchSearchResultAdapter.StaffEntity> staff = new ArrayList<>();
        // The adapter's data holds mixed kinds of entries; only StaffEntity ones are colleagues.
        for (Object o : adapter.getData()) {
            if (o instanceof WorkBenchSearchResultAdapter.StaffEntity) staff.add((WorkBenchSearchResultAdapter.StaffEntity) o);
        }
        assertEquals(1, staff.size());
        assertEquals("李四", staff.get(0).entity.getUserName());
        HomeWorkBenchFragmentTest.tap(row(list.getRecyclerView(), "李四"));
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColleagueDetailActivity.class.getName(), card.getComponent().getClassName());
        // The colleague card is addressed by the colleague's login id.
        assertEquals("lisi", card.getStringExtra("login_id"));

        // The search itself stored one history row, keyed by the text and the signed-in user's id.
        List<WorkbenchSearchHistory> history = SQLite.select().from(WorkbenchSearchHistory.class).queryList();
        assertEquals(1, history.size());
        assertEquals("李", history.get(0).key);
        assertEquals("zhangsan", history.get(0).userId);
        // Adds a row for another account, so the clear below can be shown to leave that row in
        // place.
        new WorkbenchSearchHistory("王", "all", "2026-12-01 09:00:00", "lisi").save();

        // Opened again, the default page shows the kept search as a tag.
        WorkBenchSearchWorkActivity again = Robolectric.buildActivity(WorkBenchSearchWorkActivity.class).setup().visible().get();
        View tags = again.findViewById(R.id.fragment_workbeanch_search_default_history);
        // Dispatches a global-layout event to the tag view by hand, so listeners that wait for
        // layout run before the clear button is read.
        tags.getViewTreeObserver().dispatchOnGlobalLayout();
        TextView clear = again.findViewById(R.id.fragment_workbeanch_search_default_clearHistoryTv);
        // While history exists the button shows the clear label; after the tap it shows the
        // empty-history text.
        assertEquals(again.getString(R.string.workbench_search_clear_history), clear.getText().toString());
        Thread.sleep(600); // no second tap within 500 ms
        // The clear tap is expected to delete only the signed-in user's rows.
        HomeWorkBenchFragmentTest.tap(clear);
        assertEquals(again.getString(R.string.workbench_search_empty_history), clear.getText().toString());
        history = SQLite.select().from(WorkbenchSearchHistory.class).queryList();
        // One row is left, and it belongs to the other account.
        assertEquals(1, history.size());
        assertEquals("lisi", history.get(0).userId);
    }

    /** An app with menus under it (人事管理) is found by its name and opens its menus. */
    @Test
    public void searchFindsAnAppWithMenus() {
        WorkBenchSearchResultAdapter adapter = search("人事");
        // The list's texts are the failure message, so a miss shows what was found.
        assertTrue(texts(list).toString(), texts(list).contains("人事管理"));
        HomeWorkBenchFragmentTest.tap(row(list.getRecyclerView(), "人事管理"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkBenchMyAppDetailActivity.class.getName(), open.getComponent().getClassName());
        // The app's id and name are passed on to the app detail screen.
        assertEquals("a1", open.getStringExtra("id"));
        assertEquals("人事管理", open.getStringExtra("name"));
    }

    /** A work found by its title (请假) opens its flow. */
    @Test
    public void searchOpensAFoundWork() {
        search("请假");
        // Each work row is tall: the user scrolls down to the work.
        RecyclerView rows = list.getRecyclerView();
        // Scrolls to the last adapter position so rows further down become child views.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        // Children for the new positions exist only after a layout pass that follows the scroll.
        HomeWorkBenchFragmentTest.laidOut(rows);
        View work = null;
        // Only laid-out children are searched; if none holds the title, work stays null and the
        // tap below throws NullPointerException.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("请假申请-王五")) work = rows.getChildAt(i);
        }
        // The tap goes to the work view inside the row, not to the row itself.
        HomeWorkBenchFragmentTest.tap(work.findViewById(R.id.workbench_search_work_view));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("leave", open.getStringExtra("workflowId"));
        // The flow screen is addressed by the workflow id together with the instance id.
        assertEquals("1002", open.getStringExtra("instanceId"));
    }

    /**
     * Set by search and read by the tests and row after it returns; each search call overwrites
     * both fields.
     */
    private WorkBenchSearchWorkActivity activity;
    private AYSwipeRecyclerView list;

    /** Types the text in the search box and sends it; the result page's adapter once it holds rows. */
    private WorkBenchSearchResultAdapter search(String text) {
        activity = Robolectric.buildActivity(WorkBenchSearchWorkActivity.class).setup().visible().get();
        EditText edit = activity.findViewById(R.id.filter_edit);
        User.type(edit, text);
        // Idling lets the typed search swap the result fragment into the content area, which the
        // next lines assert.
        ShadowLooper.idleMainLooper();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.activity_worksearch_content);
        assertTrue(page instanceof WorkBenchSearchResultFragment);
        list = page.getView().findViewById(R.id.fragment_workbench_search_result_refreshRecyclerView);
        final WorkBenchSearchResultAdapter adapter = (WorkBenchSearchResultAdapter)
                ((HeaderAndFooterRecyclerViewAdapter) list.getRecyclerView().getAdapter()).getInnerAdapter();
        // Advances the looper 200 ms before polling begins.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Waits for data and also for laid-out rows, since row lookups read child views rather
        // than the adapter.
        Account.waitFor(() -> !adapter.getData().isEmpty() && list.getRecyclerView().getChildCount() > 0);
        return adapter;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView rows, String text) {
        texts(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        // The failure lists every text shown, so a missing row shows what the list held instead.
        throw new AssertionError(texts(rows).toString());
    }
}
