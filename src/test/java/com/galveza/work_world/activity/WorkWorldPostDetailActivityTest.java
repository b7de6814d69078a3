/*
 * Robolectric tests that drive the post detail screen against a backend server started once per
 * class. Each test builds the screen through open() from a parcelled post and a list position, and
 * acts on it with the User tap helpers. It then idles the main looper or polls with waitFor until
 * asynchronous work lands, and checks both the views and the post as the server stores it. The
 * "index" passed matches the server post the assertions read: 1 for the default post and 0 for the
 * notice from meetingNoticeWithTheUsersComment.
 */
package com.galveza.work_world.activity;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.ayprivate.Account;
import com.galveza.work_world.R;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.view.SharePanelFragment;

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

import stub.backend.BackendServer;

import static com.android.ayplatform.User.hold;
import static com.android.ayplatform.User.tap;
import static com.android.ayplatform.User.tapItem;
import static com.galveza.work_world.activity.WorkWorldActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkWorldPostDetailActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() throws InterruptedException {
        // Every test acts as this account, so the comment in the notice fixture counts as the
        // user's own.
        Account.login("zhangsan");
        Thread.sleep(600); // praise taps are ignored within 500 ms of the last guarded tap (FastClickUtil)
    }

    @Test
    public void commentingShowsTheCommentAndRaisesTheCount() throws Exception {
        final WorkWorldPostDetailActivity detail = open();
        final ListView comments = (ListView) detail.findViewById(R.id.activity_workworld_xlv);
        // The ListView's adapter counts its header rows too, so they are subtracted; the default
        // post arrives with one comment.
        assertEquals(1, comments.getAdapter().getCount() - comments.getHeaderViewsCount());

        tap(detail.findViewById(R.id.post_comment_ll));
        // Runs the tasks the tap posted to the main thread, so the input box is showing before
        // text is put into it.
        ShadowLooper.idleMainLooper();
        detail.inputBox.getInput().setText("明天见");
        tap(detail.findViewById(R.id.input_box_view_send_sms));

        // Sending returns before the server answers, so the test polls until the header-free row
        // count goes from 1 to 2.
        waitFor(() -> comments.getAdapter().getCount() - comments.getHeaderViewsCount() == 2);
        TextView count = (TextView) detail.findViewById(R.id.post_comment_tv);
        assertEquals("2", count.getText().toString());
        // The server's post at position 1, the same index open() passes, now holds the new comment
        // after the existing one.
        assertEquals("明天见", BackendServer.get().list("workworld", "posts").getJSONObject(1)
                .getJSONArray("comment").getJSONObject(1).getString("content"));
    }

    @Test
    public void sharingToAPlatformReportsItsOutcome() throws Exception {
        WorkWorldPostDetailActivity detail = open();
        // The title bar's share button opens the panel; the user picks WeChat friends.
        tap(detail.getDoingView());
        // Lets the fragment transaction that shows the share panel run; until it does,
        // findFragmentByTag finds nothing.
        ShadowLooper.idleMainLooper();
        SharePanelFragment panel = (SharePanelFragment) detail.getSupportFragmentManager().findFragmentByTag("shareDialog");
        GridView platforms = (GridView) panel.getDialog().findViewById(R.id.dialog_share_gv);
        // Five share targets are offered, and position 1 is the one picked.
        assertEquals(5, platforms.getAdapter().getCount());
        tapItem(platforms, 1);
        ShadowLooper.idleMainLooper();

        // No WeChat on this host: the share service reports a failure, which the screen shows.
        assertEquals(detail.getString(R.string.share_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void praisingThePostAddsTheUserAndGoesBackToTheList() throws Exception {
        WorkWorldPostDetailActivity detail = open();
        tap(detail.findViewById(R.id.post_praise_ll));
        // The praise count changes from empty to 1 at once, before any server reply.
        assertEquals("1", ((TextView) detail.findViewById(R.id.post_praise_tv)).getText().toString());
        // The stored praise list is polled separately from the view, until it reaches two entries.
        waitFor(() -> BackendServer.get().list("workworld", "posts").getJSONObject(1).getJSONArray("praise").size() == 2);

        // Back() leaves the updated post as the activity result, which the assertions below read.
        detail.Back();
        Intent back = shadowOf(detail).getResultIntent();
        assertEquals("normal", back.getStringExtra("type"));
        PostItem praised = back.getParcelableExtra("postitem");
        // Praise status 1 and the user's name first in the praise list show that the returned post
        // carries the praise just made.
        assertEquals(1, praised.getPraiseStatus());
        assertEquals("张三", praised.getPraise().get(0).getPraiseName());
    }

    @Test
    public void deletingTheUsersOwnCommentRemovesIt() throws Exception {
        WorkWorldPostDetailActivity detail = open(meetingNoticeWithTheUsersComment(), 0);
        final ListView comments = (ListView) detail.findViewById(R.id.activity_workworld_xlv);
        // The first child past the header rows is the user's own comment; tapping its container
        // opens a dialog with a delete action.
        tap(comments.getChildAt(comments.getHeaderViewsCount()).findViewById(R.id.item_postdetail_contain));
        ShadowLooper.idleMainLooper();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_delete));

        // Once the comment is deleted, only header rows remain in the adapter.
        waitFor(() -> comments.getAdapter().getCount() == comments.getHeaderViewsCount());
        // The deletion reaches the server: post 0, matching the index passed to open, keeps no
        // comments.
        assertEquals(0, BackendServer.get().list("workworld", "posts").getJSONObject(0).getJSONArray("comment").size());
    }

    @Test
    public void holdingTheUsersOwnCommentOffersOnlyToCopyIt() throws Exception {
        WorkWorldPostDetailActivity detail = open(meetingNoticeWithTheUsersComment(), 0);
        ListView comments = (ListView) detail.findViewById(R.id.activity_workworld_xlv);
        // A long press on the comment text shows a popup window, and the latest dialog is not a
        // bottom sheet.
        hold(comments.getChildAt(comments.getHeaderViewsCount()).findViewById(R.id.item_postdetail_content));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
    }

    /** 李四's notice about the meeting, with 张三's comment "收到". */
    private static PostItem meetingNoticeWithTheUsersComment() {
        // The one comment's userId matches the account signed in by signedIn().
        return JSON.parseObject("{\"id\":1,\"userid\":\"lisi\",\"realName\":\"李四\",\"content\":\"本周的项目例会改到周四下午三点。\","
                + "\"status\":\"0\",\"postType\":\"0\",\"originCreateTime\":\"2026-12-14 09:30:00\",\"commentCount\":1,\"pics\":[],"
                + "\"praise\":[],\"comment\":[{\"id\":11,\"postId\":1,\"userId\":\"zhangsan\",\"userName\":\"张三\",\"content\":\"收到\","
                + "\"replyTime\":\"2026-12-14 09:40:00\"}]}", PostItem.class);
    }

    private static WorkWorldPostDetailActivity open() {
        // No post is given, so the default post is used at list position 1.
        return open(null, 1);
    }

    private static WorkWorldPostDetailActivity open(PostItem given, int index) {
        // The post as the list got it from the server: 张三's office photo with one comment by 李四.
        PostItem post = JSON.parseObject("{\"id\":2,\"userid\":\"zhangsan\",\"realName\":\"张三\",\"content\":\"新办公室的照片\","
                + "\"status\":\"0\",\"postType\":\"0\",\"createTime\":\"12-15 14:00:00\",\"originCreateTime\":\"2026-12-15 14:00:00\","
                + "\"commentCount\":1,\"pics\":[],\"praise\":[],\"comment\":[{\"id\":21,\"postId\":2,\"userId\":\"lisi\","
                + "\"userName\":\"李四\",\"content\":\"很漂亮\",\"replyTime\":\"2026-12-15 14:10:00\"}]}", PostItem.class);
        // A given post replaces the default one; either travels as a Parcelable extra beside its
        // list position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkWorldPostDetailActivity.class)
                .putExtra("postitem", given != null ? given : post).putExtra("index", index);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are ready for taps.
        return Robolectric.buildActivity(WorkWorldPostDetailActivity.class, intent).setup().get();
    }
}
