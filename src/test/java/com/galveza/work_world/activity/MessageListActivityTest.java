/*
 * Tests of the message list screen against the backend, which is started and reset once for the
 * class, with the user zhangsan cached. The first test checks the first row's comment, the second
 * row's heart for a praise, and that tapping a row opens the post's detail. The second test
 * refreshes a loaded list and checks that each row still holds one post preview. Polling uses
 * WorkWorldActivityTest.waitFor.
 */
package com.galveza.work_world.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import static com.android.ayplatform.User.tap;
import static com.galveza.work_world.activity.WorkWorldActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @BeforeClass
    public static void server() {
        // Reset happens only here, once for the class, so both tests read the same seeded messages
        // and neither test changes them.
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void listsWhoPraisedAndCommentedAndOpensThePost() throws Exception {
        User user = new User();
        user.setUserId("zhangsan");
        // The user is put in the cache before the screen is built, so it is already present when
        // the screen first loads.
        Cache.put("CacheKey_USER", user);
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        final RecyclerView list = activity.listview.getRecyclerView();
        waitFor(() -> list.getChildCount() >= 2);
        ShadowLooper.idleMainLooper();

        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("李四", ((TextView) first.findViewById(R.id.item_message_list_username)).getText().toString());
        assertEquals("很漂亮", ((TextView) first.findViewById(R.id.item_message_list_comment)).getText().toString());
        View second = list.getLayoutManager().findViewByPosition(1);
        // A praise row shows a heart character instead of comment text.
        assertEquals("\u2661", ((TextView) second.findViewById(R.id.item_message_list_comment)).getText().toString());

        tap(first);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkWorldPostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the whole post as the Parcelable extra "postitem", so its
        // content can be read straight from the intent.
        assertEquals("新办公室的照片", ((PostItem) detail.getParcelableExtra("postitem")).getContent());
    }

    @Test
    public void aRefreshedListShowsOnePostPreviewARow() throws Exception {
        User user = new User();
        user.setUserId("zhangsan");
        Cache.put("CacheKey_USER", user);
        final MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        final RecyclerView list = activity.listview.getRecyclerView();
        waitFor(() -> list.getChildCount() >= 2);
        // A second first-page load is started after the initial one has shown rows, and the next
        // line waits for it to end.
        activity.listview.startLoadFirst();
        waitFor(() -> !activity.listview.isRefreshing());
        ShadowLooper.idleMainLooper();

        for (int i = 0; i < 2; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            // After the refresh each row's container holds exactly one child, so a reloaded row
            // does not gain a second preview.
            assertEquals(1, ((ViewGroup) row.findViewById(R.id.item_message_list_container)).getChildCount());
        }
    }
}
