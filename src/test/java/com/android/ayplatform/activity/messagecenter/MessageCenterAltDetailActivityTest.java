/*
 * Exercises MessageCenterAltDetailActivity, the comment thread behind a mention, against the
 * BackendServer with "zhangsan" signed in. Tests open the thread in one of two ways: through the @
 * list's reply link, or with a MessageCenterDataItemEntity in the "data" extra. They then type
 * into its InputBoxViewEx, tap send, and inspect both the screen and the "comments" and "messages"
 * lists the server keeps under "workworld". Picking a colleague is done by answering the picker's
 * request with a "whiteList" of OrgColleaguesEntity. The waitFor here is package-visible and is
 * reused by MessageCenterBasicActivityTest.
 */
package com.android.ayplatform.activity.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.entiy.MessageCenterDataItemEntity;
import com.android.ayplatform.view.InputBoxViewEx;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

import static com.android.ayplatform.User.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterAltDetailActivityTest {

    @BeforeClass
    public static void server() {
        // Unlike RiskActivityTest, no BackendServer.reset() runs before each test here.
        BackendServer.start();
    }

    @Before
    public void signedIn() throws InterruptedException {
        Account.login("zhangsan");
        // The send button ignores a tap within 500 ms of the last one anywhere in the app (FastClickUtil), and the
        // tests here run faster after each other than a user taps.
        Thread.sleep(600);
    }

    @Test
    public void replyingToAMentionAddsTheReplyAndMentionsTheColleague() throws Exception {
        // The @ list, as the message center opens it; the mention's "回复" opens its comments.
        MessageCenterAltActivity alt = Robolectric.buildActivity(MessageCenterAltActivity.class).setup().get();
        // The swipe list wraps a RecyclerView, and rows are reached through getRecyclerView().
        final RecyclerView rows = ((AYSwipeRecyclerView) alt.findViewById(R.id.activity_messagecenter_lv)).getRecyclerView();
        // More than one item and more than one laid-out child means a real row sits at position 0,
        // so the findViewByPosition(0) below is not null.
        waitFor(() -> rows.getAdapter().getItemCount() > 1 && rows.getChildCount() > 1);
        tap(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.workflow_comment_reply_tv));
        // Tapping the reply link only records a started Intent; Robolectric does not launch it, so
        // the test builds the detail activity from that Intent itself.
        Intent open = shadowOf(alt).getNextStartedActivity();

        final MessageCenterAltDetailActivity detail = Robolectric.buildActivity(MessageCenterAltDetailActivity.class, open).setup().get();
        final RecyclerView comments = ((AYSwipeRecyclerView) detail.findViewById(R.id.activity_messagecenter_alt_detail_xlv)).getRecyclerView();
        final TextView head = (TextView) detail.findViewById(R.id.create_info);
        // The comment rows and the creator header are both awaited, since either can fill in
        // before the other.
        waitFor(() -> comments.getChildCount() > 0 && head.getText().length() > 0);
        assertEquals("家中有事", detail.getTitleView().getText().toString());
        // Only the creator prefix is checked; the time follows it.
        assertTrue(head.getText().toString().startsWith("张三 创建于 "));
        final JSONArray stored = BackendServer.get().list("workworld", "comments");
        // Opening the thread leaves the first stored comment's "unread" array empty on the server.
        waitFor(() -> stored.getJSONObject(0).getJSONArray("unread").isEmpty());

        // Tapping 李四's comment addresses the reply to her; the user writes and sends it.
        tap(comments.getLayoutManager().findViewByPosition(0));
        InputBoxViewEx box = (InputBoxViewEx) detail.findViewById(R.id.activity_messagecenter_alt_detail_inputbox);
        box.getInput().append("好的");
        tap(detail.findViewById(R.id.input_box_view_send_sms));
        // After send, the server holds a second comment and the adapter shows a second row.
        waitFor(() -> stored.size() == 2 && comments.getAdapter().getItemCount() == 2);
        // The stored text carries the mention as "@[name](at:id)(type:member)" ahead of the typed
        // words, because the tapped comment set the reply's addressee.
        assertEquals("@[李四](at:lisi)(type:member) 好的", stored.getJSONObject(1).getString("msg"));
        // A successful send clears the input box.
        assertEquals("", box.getInput().getText().toString());
        // Finds a "textat" notice addressed to "lisi"; its app_key is the key of the flow the
        // mention was on.
        JSONObject notice = (JSONObject) BackendServer.get().list("workworld", "messages").stream()
                .filter(m -> "lisi".equals(((JSONObject) m).getString("reciver")) && "textat".equals(((JSONObject) m).getString("app")))
                .findFirst().get();
        assertEquals("workflow_leave_approve_1001", notice.getString("app_key"));
    }

    @Test
    public void mentioningAColleagueWhoCannotSeeTheWorkOffersToCopyItToThem() throws Exception {
        // As a flow's comment button opens it.
        MessageCenterDataItemEntity work = new MessageCenterDataItemEntity();
        work.setApp_key("workflow_leave_instance_1001");
        work.setApp_title("请假申请");
        work.setApp_type("workflow");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageCenterAltDetailActivity.class).putExtra("data", work);
        MessageCenterAltDetailActivity detail = Robolectric.buildActivity(MessageCenterAltDetailActivity.class, open).setup().get();
        final RecyclerView comments = ((AYSwipeRecyclerView) detail.findViewById(R.id.activity_messagecenter_alt_detail_xlv)).getRecyclerView();
        // Waits for at least one laid-out comment before typing, so the thread has loaded.
        waitFor(() -> comments.getChildCount() > 0);

        // Typing "@" opens the colleague picker; 赵六, who is not on the flow, is picked.
        InputBoxViewEx box = (InputBoxViewEx) detail.findViewById(R.id.activity_messagecenter_alt_detail_inputbox);
        // Typing "@" makes the activity start the colleague picker for a result; the next
        // started-for-result Intent is that request.
        box.getInput().append("@");
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        OrgColleaguesEntity zhaoliu = new OrgColleaguesEntity();
        zhaoliu.setId("zhaoliu");
        zhaoliu.setName(Collections.singletonList("赵六"));
        zhaoliu.setType("member");
        ArrayList<OrgColleaguesEntity> picked = new ArrayList<>(Collections.singletonList(zhaoliu));
        // receiveResult delivers the answer as if the picker had finished, with the picks under
        // "whiteList".
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", picked));
        // The typed "@" is replaced by "@" plus the picked name and a trailing space.
        assertEquals("@赵六 ", box.getInput().getText().toString());
        box.getInput().append("帮忙看下");
        tap(detail.findViewById(R.id.input_box_view_send_sms));

        // Because the picked colleague cannot see the work, sending raises an AlertDialog before
        // the comment is posted.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ViewGroup buttons = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.buttonLayout);
        // Scans the dialog's button row and taps the button reading "抄送". If no button matches,
        // nothing is tapped and the wait below times out.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && "抄送".equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                tap(buttons.getChildAt(i));
            }
        }
        final JSONArray messages = BackendServer.get().list("workworld", "messages");
        // The copy reaches "zhaoliu" as a "cc" message in the server's workworld messages.
        waitFor(() -> messages.stream().anyMatch(m -> "zhaoliu".equals(((JSONObject) m).getString("reciver"))
                && "cc".equals(((JSONObject) m).getString("app"))));
        // Index 1 is the comment this test sent, the one after the comment already in the thread.
        assertEquals("@[赵六](at:zhaoliu)(type:member) 帮忙看下",
                BackendServer.get().list("workworld", "comments").getJSONObject(1).getString("msg"));
    }

    /** A second pick of colleagues that holds one already mentioned still mentions the others. */
    @Test
    public void pickingAColleagueAlreadyMentionedKeepsTheOtherPicks() throws Exception {
        MessageCenterDataItemEntity work = new MessageCenterDataItemEntity();
        work.setApp_key("workflow_leave_approve_1001");
        work.setApp_type("workflow");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageCenterAltDetailActivity.class).putExtra("data", work);
        MessageCenterAltDetailActivity detail = Robolectric.buildActivity(MessageCenterAltDetailActivity.class, open).setup().get();
        InputBoxViewEx box = (InputBoxViewEx) detail.findViewById(R.id.activity_messagecenter_alt_detail_inputbox);
        box.getInput().append("@");
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("zhaoliu", "赵六"));
        box.getInput().append("@");
        // The second answer repeats "zhaoliu" and adds "wangwu". The expected text shows that the
        // repeated colleague is not inserted again, and that the second "@" becomes only "@王五 ".
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked("zhaoliu", "赵六", "wangwu", "王五"));
        assertEquals("@赵六 @王五 ", box.getInput().getText().toString());
    }

    /** The picker's answer: colleagues as id, name pairs. */
    private static Intent picked(String... idsAndNames) {
        // Reads the arguments in pairs, ids at even indexes and names at odd ones, so
        // ("a","A","b","B") gives two members. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        ArrayList<OrgColleaguesEntity> picked = new ArrayList<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            OrgColleaguesEntity colleague = new OrgColleaguesEntity();
            colleague.setId(idsAndNames[i]);
            colleague.setName(Collections.singletonList(idsAndNames[i + 1]));
            colleague.setType("member");
            picked.add(colleague);
        }
        return new Intent().putParcelableArrayListExtra("whiteList", picked);
    }

    @Test
    public void aBlankReplyIsNotSent() throws Exception {
        MessageCenterDataItemEntity work = new MessageCenterDataItemEntity();
        work.setApp_key("workflow_leave_approve_1001");
        work.setApp_type("workflow");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageCenterAltDetailActivity.class).putExtra("data", work);
        MessageCenterAltDetailActivity detail = Robolectric.buildActivity(MessageCenterAltDetailActivity.class, open).setup().get();
        ((InputBoxViewEx) detail.findViewById(R.id.activity_messagecenter_alt_detail_inputbox)).getInput().append(" \n ");
        tap(detail.findViewById(R.id.input_box_view_send_sms));
        // Nothing is waited for here, because the test checks that a send does not happen. The
        // sleep and looper drain give the click time to run before the toast and the server are
        // checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("评论内容不能为空!", ShadowToast.getTextOfLatestToast());
        // The comment count is still 1, so the blank reply never reached the server.
        assertEquals(1, BackendServer.get().list("workworld", "comments").size());
    }

    /**
     * Checks the condition before idling, so a condition that already holds returns at once. Each
     * round advances the main looper by 100 ms and sleeps 20 ms. After 30 seconds of false results
     * it throws an AssertionError.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
