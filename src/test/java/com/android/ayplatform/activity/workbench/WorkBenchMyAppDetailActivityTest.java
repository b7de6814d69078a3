/*
 * Checks under Robolectric that the app detail screen, opened with an app id and name, lists the
 * app's menu groups. It also checks that tapping a workflow entry starts the workflow list with
 * that entry's URL and title. The test signs in first and waits for the adapter to fill before it
 * expands the first group and taps.
 */
package com.android.ayplatform.activity.workbench;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.workflow.FLowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchMyAppDetailActivityTest {

    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /** An app's detail lists its menus; tapping a workflow menu opens that workflow's list. */
    @Test
    public void opensTheWorkflowOfAMenu() {
        Intent intent = new Intent().putExtra("id", "a1").putExtra("name", "人事管理");
        // visible() attaches the window so the list's rows are laid out as views that can be
        // tapped.
        WorkBenchMyAppDetailActivity activity = Robolectric.buildActivity(WorkBenchMyAppDetailActivity.class, intent).setup().visible().get();
        final ExpandableListView list = activity.findViewById(R.id.workbench_myapp_detail_expandablelistview);
        Account.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        list.expandGroup(0);
        // Group 0 ("员工") is at flat position 0, its entries follow: 1 "请假申请", 2 "出差申请".
        Account.waitFor(() -> list.getChildCount() > 2);
        // Flat position 1 is the first entry under the expanded group 0.
        User.tapItem(list, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FLowActivity.class.getName(), open.getComponent().getClassName());
        // The entry passes its value "leave" as currentURL and its label as title.
        assertEquals("leave", open.getStringExtra("currentURL"));
        assertEquals("请假申请", open.getStringExtra("title"));
    }
}
