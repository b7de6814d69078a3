/*
 * Drives the quick member picker under Robolectric as a logged-in user. The activity is built with
 * an app id extra, and the test reads its list until a commenter's name shows. Tapping that row
 * must finish the activity with RESULT_OK and a one-element "whiteList" of parcelable colleagues.
 */
package com.android.ayplatform.activity.organizationstructure;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.android.ayplatform.activity.HomePortalFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickSelectMemberActivityTest {

    @Before
    public void login() {
        // Runs before every test, so each picker is built with this account logged in.
        Account.login("zhangsan");
    }

    /** The quick select lists "all participants" and the members who commented on the work; tapping one returns that member. */
    @Test
    public void picksARecentMember() {
        Intent intent = new Intent().putExtra("appId", "workflow_leave_approve_1001");
        QuickSelectMemberActivity activity = Robolectric.buildActivity(QuickSelectMemberActivity.class, intent).setup().visible().get();
        final AYSwipeRecyclerView list = activity.findViewById(R.id.quick_select_listview);
        // The rows come in after setup returns, so the check waits for a name to show rather than
        // reading the list at once.
        Account.waitFor(() -> texts(list).contains("李四"));
        List<String> shown = texts(list);
        // Passing the shown texts as the message puts what the list held into any failure report.
        assertTrue(shown.toString(), shown.contains("所有参与者") && !shown.contains("王五"));

        RecyclerView rows = list.getRecyclerView();
        // Only rows laid out as children are scanned, so a row scrolled out of view would not be
        // found here.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (texts(row).contains("李四")) User.tap(row);
        }
        // The tap alone must finish the activity, with no confirm step between.
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<OrgColleaguesEntity> picked = shadow.getResultIntent().getParcelableArrayListExtra("whiteList");
        // Exactly one entry comes back: tapping one member returns that member alone.
        assertEquals(1, picked.size());
        assertEquals("lisi", picked.get(0).getId());
    }
}
