/*
 * Covers the message-center list screens, meaning dynamics, mentions, consigns, job changes, data
 * notices, the user's own comments and system messages, against the BackendServer. Most tests open
 * a screen through open() and tap a row or one of its buttons. They then check both the stored
 * message or workflow instance on the server and the Intent the screen started. Some tests first
 * act as another user through operate() and switchTo(), which rewrite the server's current login
 * and the app's cached user, so the next screen opened loads that user's messages. message() and
 * instance() read the server's lists directly by id.
 */
package com.android.ayplatform.activity.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.TrusteeshipActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.entity.User;
import com.kyleduo.switchbutton.SwitchButton;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.backend.BackendServer;

import static com.android.ayplatform.User.tap;
import static com.android.ayplatform.activity.messagecenter.MessageCenterAltDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterBasicActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        Account.login("zhangsan");
    }

    @Test
    public void openingADynamicMarksItReadAndOpensItsFlow() throws Exception {
        MessageCenterDynamicActivity screen = open(MessageCenterDynamicActivity.class);
        // The tap reports the message as read and also starts the flow screen. The wait covers the
        // server update before the Intent is read.
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        waitFor(() -> message("m3").getIntValue("status") == 1);
        Intent work = shadowOf(screen).getNextStartedActivity();
        // The flow screen's class is compared by name, because the test does not import it.
        assertEquals("com.android.ayplatform.activity.workflow.FlowDetailActivity", work.getComponent().getClassName());
        assertEquals("wf3", work.getStringExtra("workflowId"));
        assertEquals("inst9", work.getStringExtra("instanceId"));
        // The workflow, instance and copy ids all come from message "m3".
        assertEquals("cc7", work.getStringExtra("scId"));
    }

    @Test
    public void openingARecordSharedWithTheUserOpensTheRecord() throws Exception {
        MessageCenterDynamicActivity screen = open(MessageCenterDynamicActivity.class);
        // Below the copied flow: 李四 shared the customer 北方电气.
        waitFor(() -> rows(screen).getLayoutManager().findViewByPosition(1) != null);
        tap(rows(screen).getLayoutManager().findViewByPosition(1));
        waitFor(() -> message("m8").getIntValue("status") == 1);
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("customer", record.getStringExtra("appId"));
        assertEquals("customer", record.getStringExtra("tableId"));
        assertEquals("2", record.getStringExtra("instanceId"));
    }

    @Test
    public void openingAMentionOnARecordOpensTheRecord() throws Exception {
        MessageCenterAltActivity screen = open(MessageCenterAltActivity.class);
        // Below the mention on the leave request: 李四 mentioned the user on the customer 北方电气.
        waitFor(() -> rows(screen).getLayoutManager().findViewByPosition(1) != null);
        tap(rows(screen).getLayoutManager().findViewByPosition(1));
        waitFor(() -> message("m9").getIntValue("status") == 1);
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("customer", record.getStringExtra("tableId"));
        assertEquals("2", record.getStringExtra("instanceId"));
        // The record screen also receives the table's title as "infoTitle".
        assertEquals("客户信息", record.getStringExtra("infoTitle"));
    }

    @Test
    public void openingAnUntreatedConsignOpensItsFlowToJudge() throws Exception {
        MessageCenterConsignActivity screen = open(MessageCenterConsignActivity.class);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        waitFor(() -> message("m7").getIntValue("status") == 1);
        Intent work = shadowOf(screen).getNextStartedActivity();
        assertEquals("wf3", work.getStringExtra("workflowId"));
        assertEquals("node2", work.getStringExtra("nodeId"));
        // An untreated consign opens its flow with "nodeJudge" set, so the node can be judged
        // there.
        assertTrue(work.getBooleanExtra("nodeJudge", false));
    }

    @Test
    public void acceptingAConsignMakesTheUserItsHandler() throws Exception {
        MessageCenterConsignActivity screen = open(MessageCenterConsignActivity.class);
        View row = rows(screen).getLayoutManager().findViewByPosition(0);
        // Taps the accept button inside the row rather than the row itself, so no flow screen is
        // started.
        tap(row.findViewById(R.id.consign_unread_accept));
        // Once accepted, the row's operate area shows "已接受"; text() reads that label.
        waitFor(() -> "已接受".equals(text(rows(screen).getLayoutManager().findViewByPosition(0))));
        JSONObject flow = null;
        // Looks up instance "inst9"; if it is absent, flow stays null and the next line throws
        // NullPointerException.
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("inst9".equals(((JSONObject) o).getString("instance_id"))) flow = (JSONObject) o;
        }
        assertEquals("zhangsan", flow.getString("handler"));
        assertEquals("accept", flow.getJSONObject("consign").getString("status"));
        // The message itself also records the consign's nodeStatus as "accept".
        assertEquals("accept", message("m7").getString("nodeStatus"));
    }

    /**
     * Takes the first TextView inside the first child group of the row's operate area, so it
     * depends on that nesting of the layout.
     */
    private static String text(View row) {
        ViewGroup operate = row.findViewById(R.id.ay_message_item_view_operate);
        return ((TextView) ((ViewGroup) operate.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void openingAJobChangeMarksItRead() throws Exception {
        MessageCenterJobChangeActivity screen = open(MessageCenterJobChangeActivity.class);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        waitFor(() -> message("m5").getIntValue("status") == 1);
        // Opening a job change only marks it read; no activity is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void deletingAllJobChangesEmptiesTheList() throws Exception {
        MessageCenterJobChangeActivity screen = open(MessageCenterJobChangeActivity.class);
        tap(screen.findViewById(R.id.message_center_edit));
        // Lets the switch into edit mode take effect before the select-all and delete controls are
        // tapped.
        ShadowLooper.idleMainLooper();
        tap(screen.findViewById(R.id.activity_messagecenter_cb_all));
        tap(screen.findViewById(R.id.activity_messagecenter_delete));
        waitFor(() -> message("m5") == null);
        // Only the load-more footer is left.
        waitFor(() -> rows(screen).getAdapter().getItemCount() <= 1);
        // The server's message total after the delete pins how many entries the delete removed.
        assertEquals(20, BackendServer.get().list("workworld", "messages").size());
    }

    /** A job change that comes while the list is empty shows on a pull down, with 编辑 to edit it. */
    @Test
    public void aJobChangeComingToAnEmptyListCanBeEdited() throws Exception {
        JSONObject change = message("m5");
        // Removes "m5" so the screen opens on an empty list, and keeps the object so it can be
        // added back later.
        BackendServer.get().list("workworld", "messages").remove(change);
        MessageCenterJobChangeActivity screen = Robolectric.buildActivity(MessageCenterJobChangeActivity.class).setup().get();
        View edit = screen.findViewById(R.id.message_center_edit);
        // With an empty list, the edit button is hidden as INVISIBLE, not GONE.
        waitFor(() -> edit.getVisibility() == View.INVISIBLE);
        BackendServer.get().list("workworld", "messages").add(change);
        ((AYSwipeRecyclerView) screen.findViewById(R.id.activity_messagecenter_lv)).startLoadFirst(); // pulled down
        waitFor(() -> rows(screen).getAdapter().getItemCount() > 1 && rows(screen).getChildCount() > 1);
        tap(edit);
        // The label switching to "完成" shows that edit mode was entered after the reload.
        assertEquals("完成", ((TextView) edit).getText().toString());
    }

    @Test
    public void openingADataNotifyOpensItsTable() throws Exception {
        MessageCenterDataNotifyActivity screen = open(MessageCenterDataNotifyActivity.class);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        waitFor(() -> message("m6").getIntValue("status") == 1);
        Intent table = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.ayplatform.activity.info.InfoActivity", table.getComponent().getClassName());
        assertEquals("customer", table.getStringExtra("tableId"));
        assertEquals("客户档案", table.getStringExtra("title"));
    }

    @Test
    public void myCommentsListWhatTheUserWroteAndOpenTheirFlow() throws Exception {
        MessageCenterMyCommentActivity screen = open(MessageCenterMyCommentActivity.class);
        // The item count minus the load-more footer is 1, so only the user's single comment is
        // listed.
        assertEquals(1, rows(screen).getAdapter().getItemCount() - 1);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        Intent work = shadowOf(screen).getNextStartedActivity();
        assertEquals("leave", work.getStringExtra("workflowId"));
    }

    @Test
    public void deletingSelectedSystemMessagesRemovesThem() throws Exception {
        MessageCenterSystemMessageActivity screen = open(MessageCenterSystemMessageActivity.class);
        tap(screen.findViewById(R.id.message_center_edit));
        ShadowLooper.idleMainLooper();
        waitFor(() -> rows(screen).getLayoutManager().findViewByPosition(0) != null);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        // In edit mode a tap selects the row and opens nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        tap(screen.findViewById(R.id.activity_messagecenter_delete));
        waitFor(() -> message("m4") == null);
        // The total is 20 again because "m5" was deleted by an earlier test and "m4" is deleted
        // here.
        assertEquals(20, BackendServer.get().list("workworld", "messages").size());
    }

    /** 张三 urges his leave request waiting on 李四 (as its "more" menu does): 李四's dynamics show it, and it opens the flow. */
    @Test
    public void anUrgeShowsInTheHandlersDynamics() throws Exception {
        // "zhangsan" urges instance "1001" at node "approve" before the test switches to the
        // handler's account.
        operate("urge", "1001", "approve", "请尽快审批");
        switchTo("lisi");
        MessageCenterDynamicActivity screen = open(MessageCenterDynamicActivity.class);
        View row = rows(screen).getLayoutManager().findViewByPosition(0);
        // The row's content is the urge prefix followed by the urge message.
        assertEquals("催您办理工作: 请尽快审批", ((TextView) row.findViewById(R.id.ay_message_item_view_content)).getText().toString());
        tap(row);
        Intent work = shadowOf(screen).getNextStartedActivity();
        assertEquals("leave", work.getStringExtra("workflowId"));
        assertEquals("1001", work.getStringExtra("instanceId"));
    }

    /** The seed's data notices of kinds no operation causes (data to look at, a rule's reminder) show and open their table. */
    @Test
    public void dataRemindersShowInTheDynamicsAndOpenTheirTable() throws Exception {
        MessageCenterDynamicActivity screen = open(MessageCenterDynamicActivity.class);
        RecyclerView rows = rows(screen);
        // More than five items means rows 2 and 3 exist. Row 3 is scrolled to because it may lie
        // below the screen.
        waitFor(() -> rows.getAdapter().getItemCount() > 5);
        rows.scrollToPosition(3);
        waitFor(() -> rows.getLayoutManager().findViewByPosition(3) != null);
        View rule = rows.getLayoutManager().findViewByPosition(3);
        assertEquals("数据提醒", ((TextView) rule.findViewById(R.id.ay_message_item_view_username)).getText().toString());
        assertEquals("客户 北方电气 的合同金额已超过50万", ((TextView) rule.findViewById(R.id.ay_message_item_view_content)).getText().toString());
        // Row 2 is the notice of records to look at, and it is the row that gets tapped.
        View remind = rows.getLayoutManager().findViewByPosition(2);
        assertEquals("您在客户信息中有2条数据待查看", ((TextView) remind.findViewById(R.id.ay_message_item_view_content)).getText().toString());
        tap(remind);
        Intent table = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.ayplatform.activity.info.InfoActivity", table.getComponent().getClassName());
        assertEquals("customer", table.getStringExtra("tableId"));
    }

    /** 李四 entrusts his node to 王五: 王五's 工作交办 offers to accept it, and 李四 hears the answer in his work reminders. */
    @Test
    public void aNewConsignCanBeAcceptedFromTheConsignList() throws Exception {
        switchTo("lisi");
        // The "assigned" value that operate() builds names "wangwu", so the consign goes to that
        // user.
        operate("doCommissioned", "1001", "approve", "请代我审批");
        switchTo("wangwu");
        MessageCenterConsignActivity screen = open(MessageCenterConsignActivity.class);
        View row = rows(screen).getLayoutManager().findViewByPosition(0);
        assertEquals("请代我审批", ((TextView) row.findViewById(R.id.ay_message_item_view_content)).getText().toString());
        tap(row.findViewById(R.id.consign_unread_accept));
        waitFor(() -> "已接受".equals(text(rows(screen).getLayoutManager().findViewByPosition(0))));
        // Accepting the consign makes the accepting user the handler of instance "1001" on the
        // server.
        assertEquals("wangwu", instance("1001").getString("handler"));
        // The answer reaches "lisi" as a chat message of type "AY:FlowRefuseOrAcceptMsg".
        assertTrue(BackendServer.get().list("chat", "messages").stream().anyMatch(m -> "lisi".equals(((JSONObject) m).getString("targetId"))
                && "AY:FlowRefuseOrAcceptMsg".equals(((JSONObject) m).getString("objectName"))));
    }

    /** A 委托 that 李四 takes back shows as cancelled in 王五's 工作交办, with nothing left to answer. */
    @Test
    public void aCancelledConsignShowsCancelled() throws Exception {
        switchTo("lisi");
        operate("doCommissioned", "1001", "approve", "请代我审批");
        // The consign is taken back with an empty message.
        operate("cancelCommissioned", "1001", "approve", "");
        switchTo("wangwu");
        MessageCenterConsignActivity screen = open(MessageCenterConsignActivity.class);
        View row = rows(screen).getLayoutManager().findViewByPosition(0);
        assertEquals("已取消", text(row));
        // A cancelled row has no accept button, so findViewById returns null.
        assertNull(row.findViewById(R.id.consign_unread_accept));
    }

    /** 李四 ends the trusteeship of her account to 张三 (her trusteeship switch): 张三's 工作交办 tells him. */
    @Test
    public void endingATrusteeshipTellsTheColleague() throws Exception {
        switchTo("lisi");
        TrusteeshipActivity trust = Robolectric.buildActivity(TrusteeshipActivity.class).setup().get();
        SwitchButton open = trust.findViewById(R.id.activity_ayprivate_trusteeship_open);
        // The switch starts checked only once the screen has loaded the user's trusteeship state
        // from the server.
        waitFor(open::isChecked);
        // Unchecking the switch in code asks the server to end the trusteeship, and the toast
        // below confirms it.
        open.setChecked(false);
        waitFor(() -> "关闭成功！".equals(ShadowToast.getTextOfLatestToast()));
        switchTo("zhangsan");
        MessageCenterConsignActivity screen = open(MessageCenterConsignActivity.class);
        View row = rows(screen).getLayoutManager().findViewByPosition(0);
        assertEquals("帐号托管", ((TextView) row.findViewById(R.id.new_user)).getText().toString());
        assertEquals("李四取消了对您的帐号托管!", ((TextView) row.findViewById(R.id.tv_news)).getText().toString());
    }

    /** Each kind of system message that the list draws shows under its own heading. */
    @Test
    public void systemMessagesShowEachKind() throws Exception {
        MessageCenterSystemMessageActivity screen = open(MessageCenterSystemMessageActivity.class);
        RecyclerView rows = rows(screen);
        // More than ten items are awaited so every heading kind can appear. The loop skips the
        // final footer and scrolls each row into view before reading its heading. The TreeSet
        // ignores order and repeats, so the equality holds only when exactly these ten headings
        // were seen.
        waitFor(() -> rows.getAdapter().getItemCount() > 10);
        java.util.Set<String> headings = new java.util.TreeSet<>();
        for (int i = 0; i < rows.getAdapter().getItemCount() - 1; i++) {
            final int position = i;
            rows.scrollToPosition(i);
            waitFor(() -> rows.getLayoutManager().findViewByPosition(position) != null);
            headings.add(((TextView) rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.new_user)).getText().toString());
        }
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList("欢迎新用户", "用户邀请", "费用到期", "费用续缴", "用户分享", "升级公告",
                "下线通知", "密码过期提醒", "提交审批", "审批结果")), headings);
    }

    /** A job change shows the job kept and the job added. */
    @Test
    public void aJobChangeShowsTheJobsBeforeAndAfter() throws Exception {
        MessageCenterJobChangeActivity screen = open(MessageCenterJobChangeActivity.class);
        List<String> shown = texts(rows(screen).getLayoutManager().findViewByPosition(0));
        // Both job names must appear among the row's shown texts; the list is passed as the
        // failure message.
        assertTrue(shown.toString(), shown.contains("主管") && shown.contains("专员"));
    }

    /** A flow operation as the flow screen sends it, by the user signed in. */
    private static void operate(String action, String instanceId, String nodeId, String message) throws Exception {
        // Sends the same parameters the flow screen sends, and every call names "wangwu" as the
        // assignee. The one-slot array lets the anonymous callback hand back its answer. The wait
        // ends only when onSuccess delivers "true", so any other answer times out after 30
        // seconds.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("instantid", instanceId);
        params.put("nodeid", nodeId);
        params.put("message", message);
        params.put("assigned", "[{\"id\":\"wangwu\",\"type\":\"member\",\"blacklist\":[],\"name\":\"王五\"}]");
        String[] answer = new String[1];
        WorkflowServiceImpl.workflowOperate(params, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                answer[0] = s;
            }
        });
        waitFor(() -> "true".equals(answer[0]));
    }

    /** Another user signed in, the server's data kept. */
    private static void switchTo(String userId) {
        // The server is told who is signed in first, so its later answers are for that user. The
        // user is then converted into the cached User class by a JSON round trip and stored under
        // the three cache keys.
        BackendServer.get().data("login").put("current", userId);
        User user = JSON.parseObject(Account.user(userId).toJSONString(), User.class);
        Cache.put("CacheKey_USER", user);
        Cache.put("CacheKey_login_userid", userId);
        Cache.put("CacheKey_USER_ID", userId);
    }

    /**
     * Linear search by "instance_id"; returns null when no instance matches.
     */
    private static JSONObject instance(String id) {
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if (id.equals(((JSONObject) o).getString("instance_id"))) return (JSONObject) o;
        }
        return null;
    }

    /**
     * Walks depth-first, parents before children, and keeps only shown TextViews, trimming each
     * text.
     */
    private static List<String> texts(View v) {
        List<String> found = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) found.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return found;
    }

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // A row besides the list's load-more footer.
        waitFor(() -> rows(activity).getAdapter().getItemCount() > 1 && rows(activity).getChildCount() > 1);
        return activity;
    }

    private static RecyclerView rows(Activity screen) {
        return ((AYSwipeRecyclerView) screen.findViewById(R.id.activity_messagecenter_lv)).getRecyclerView();
    }

    /**
     * Linear search by "id". Returning null once an entry is deleted is what the delete tests wait
     * for.
     */
    private static JSONObject message(String id) {
        for (Object o : BackendServer.get().list("workworld", "messages")) {
            if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        }
        return null;
    }
}
