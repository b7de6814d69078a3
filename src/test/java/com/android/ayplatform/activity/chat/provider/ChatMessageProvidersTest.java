/*
 * Delivers custom work-assistant messages into the test backend's chat data and checks how each
 * shows and what a tap on it opens in a Robolectric conversation screen. Most tests first call
 * deliver() with a payload built by notice(), then open() builds the conversation and keeps its
 * root view in screen. item() then waits and scrolls until a row with the given text is bound, and
 * tap() returns the Intent that the tap started. signedIn() runs before every test, on a backend
 * started once for the class. The last three tests instead rely on the server's seeded reminders,
 * on an urge sent through the workflow service, and on a second account's waiting notices.
 */
package com.android.ayplatform.activity.chat.provider;

import com.android.ayplatform.activity.ayprivate.Account;

import com.android.ayplatform.User;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.Routes;
import com.android.ayplatform.activity.ayprivate.ModifyPasswordActivity;
import com.android.ayplatform.activity.chat.ChatDetailActivity;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;
import com.android.ayplatform.proce.interfImpl.WorkflowServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.galveza.component_ayprivate.aboutqycloud.AboutGalveZaVersionUpdateActivity;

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

import io.rong.imkit.RongIM;
import stub.backend.BackendServer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The custom messages SealAppContext registers, delivered by the server into a conversation, drawn and tapped there. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageProvidersTest {

    /**
     * Root view of the conversation last built by open(); item() searches only this view, so
     * open() must run before item().
     */
    private View screen;

    @BeforeClass
    public static void server() {
        // Started once for the whole class; each test then resets it in signedIn().
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        // Runs before every test in this order: backend reset, routes rebound, sign-in, then the
        // IM connection as that same account, which is the target user that deliver() writes into
        // each message.
        BackendServer.reset();
        Routes.rebind();
        Account.login("zhangsan");
        RongIM.connect("im-token-zhangsan", null);
    }

    /** Work @-mentions, delegations, their answers and copies show what happened; a tap opens the flow at its node. */
    @Test
    public void flowNoticesOpenTheFlow() throws Exception {
        // The targetId joins workflow id and instance id around "_node_", and the tap below is
        // expected to open workflow wf1, instance inst1, at step n1 taken from node_key.
        deliver("AY:FlowAtMsg", notice("app_type", "workflow", "app_title", "报销单", "targetId", "workflow_wf1_node_inst1",
                "node_key", "n1", "node_title", "部门审批", "created_by", "李四", "created_at", "2019-03-05 10:20:30",
                "comment_content", "请看一下", "entId", "ent1"));
        deliver("AY:FlowCommissionedMsg", notice("send_user_name", "李四", "app_title", "采购单", "targetId", "workflow_wf2_node_inst2",
                "node_key", "n2", "content", "尽快", "entId", "ent1"));
        // This kind names its step under nodeKey rather than node_key, and accept is a number; the
        // row is expected to read as an acceptance and open step n3.
        deliver("AY:FlowRefuseOrAcceptMsg", notice("send_user_name", "王五", "title", "请假单", "accept", 1,
                "targetId", "workflow_wf3_node_inst3", "nodeKey", "n3"));
        deliver("AY:CopySendNotice", notice("send_user_name", "赵六", "app_title", "合同", "app_key", "workflow_wf4",
                "targetId", "workflow_wf4_node_inst4", "node_key", "n4", "reason", "知悉", "entId", "ent1"));
        open();

        // text() returns its argument when some view holds exactly that text, so this asserts that
        // a view in the row shows the date part of created_at with a trailing space.
        assertEquals("2019-03-05 ", text(item("报销单"), "2019-03-05 "));
        assertFlow(tap(item("报销单")), "wf1", "inst1", "n1");
        // The delegation's content field is expected under a "留言: " prefix.
        assertNotNull(text(item("李四 委托您办理 采购单"), "留言: 尽快"));
        assertFlow(tap(item("李四 委托您办理 采购单")), "wf2", "inst2", "n2");
        assertFlow(tap(item("王五 接受了您的工作委托")), "wf3", "inst3", "n3");
        assertNotNull(text(item("赵六 抄送给您 合同"), "留言: 知悉"));
        assertFlow(tap(item("赵六 抄送给您 合同")), "wf4", "inst4", "n4");
    }

    /** Shared or handed-over data: one record opens that record, several open the table's list. */
    @Test
    public void dataNoticesOpenTheirRecords() throws Exception {
        // app_config goes in as a JSON object with a one-element record_id array; with count 1 the
        // tap is expected to open that record, rec7.
        JSONObject one = new JSONObject();
        one.put("record_id", new String[]{"rec7"});
        deliver("AY:DataShare", notice("send_user_name", "李四", "app_title", "客户", "count", 1, "app_key", "tbl1",
                "link", "info/app1", "app_config", one, "entId", "ent1"));
        // No app_config and count 3: the tap is expected to open the table's list, with app_key as
        // tableId and app_title as title.
        deliver("AY:DataTransfer", notice("send_user_name", "王五", "app_title", "订单", "count", 3, "app_key", "tbl2",
                "link", "info/tbl2", "entId", "ent1"));
        open();

        Intent record = tap(item("李四 共享给您 客户"));
        assertEquals(InfoDetailActivity.class.getName(), record.getComponent().getClassName());
        // appId is expected from the part of link after "info/" (app1), while tableId comes from
        // app_key (tbl1).
        assertEquals("app1", record.getStringExtra("appId"));
        assertEquals("tbl1", record.getStringExtra("tableId"));
        assertEquals("rec7", record.getStringExtra("instanceId"));
        Intent list = tap(item("王五 移交给您 3条数据"));
        assertEquals(InfoActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("tbl2", list.getStringExtra("tableId"));
        assertEquals("订单", list.getStringExtra("title"));
    }

    /** A password reminder opens the password change; an upgrade placard opens the version's details or checks the version. */
    @Test
    public void remindersOpenTheirScreens() throws Exception {
        deliver("AY:PasswordSecurityRemind", notice("title", "密码即将过期", "content", "您的密码将在3天后过期"));
        deliver("AY:UpdatePlacard", notice("title", "升级公告", "msg", "新版本2.0已发布", "entId", "ent1"));
        open();

        assertNotNull(text(item("您的密码将在3天后过期"), "密码即将过期"));
        assertEquals(ModifyPasswordActivity.class.getName(), tap(item("您的密码将在3天后过期")).getComponent().getClassName());
        // Only the lookAll view inside the placard row is tapped, not the whole row.
        Intent details = tap(item("新版本2.0已发布").findViewById(R.id.lookAll));
        assertEquals(AboutGalveZaVersionUpdateActivity.class.getName(), details.getComponent().getClassName());
        // Keeps the next tap more than 500 ms after the one tap() just made, the same gap tap()
        // waits for itself.
        Thread.sleep(600);
        // User.tap is called directly because this tap starts no activity, which tap() would
        // assert.
        User.tap(item("新版本2.0已发布").findViewById(R.id.updateImmediately));
        // The version check answers through the main looper, so the looper is idled for up to 60
        // seconds of real time until the toast appears; on timeout the assertion below reports the
        // last toast shown.
        long end = System.currentTimeMillis() + 60000;
        while (!"已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("已经是最新版本！", ShadowToast.getTextOfLatestToast());
    }

    /** Notices with nothing to open show the text their providers compute from the message and the signed-in user. */
    @Test
    public void plainNoticesShowWhatChanged() throws Exception {
        // With only a title, the row is expected to read 对方委托你工作"采购单", with the title in quotes.
        deliver("AY:FlowCommissionedTipMsg", notice("title", "采购单"));
        // Sent as a plain object, not wrapped by notice(); userId is the signed-in account, and
        // the row is expected to greet by userName and to name entName in its text.
        JSONObject member = new JSONObject();
        member.put("userId", "zhangsan");
        member.put("userName", "张三");
        member.put("entName", "研发部");
        deliver("AY:NewMember", member);
        JSONObject roles = new JSONObject();
        // Roles go in as arrays; the row is expected to join the after roles with a newline
        // (经理\n主管) and to show the signed-in user's name and the before role beside it.
        roles.put("after", new String[]{"经理", "主管"});
        roles.put("before", new String[]{"专员"});
        deliver("AY:RoleChange", notice("title", "岗位变更", "entId", "ent1", "app_config", roles));
        JSONObject update = new JSONObject();
        update.put("content", "系统将于今晚升级");
        deliver("AY:UpdateNotice", update);
        // The expected text combines send_user_name and trust_user_name.
        deliver("AY:UserTrust", notice("type", "trust", "send_user_name", "李四", "trust_user", "wangwu", "trust_user_name", "王五",
                "trusted_user", "zhangsan", "trusted_user_name", "张三", "entId", "ent1"));
        open();

        assertNotNull(item("对方委托你工作\"采购单\""));
        assertNotNull(text(item("欢迎张三的加入"), "欢迎加入 研发部 群，该群里都是你的同事，和大家问个好吧"));
        assertNotNull(text(item("经理\n主管"), "张三"));
        assertNotNull(text(item("经理\n主管"), "专员"));
        assertNotNull(item("系统将于今晚升级"));
        assertNotNull(item("李四已将您的账号托管给王五"));
    }

    /** With the work reminders open, 王五 urges the leave request waiting on the user: the reminder arrives and opens it. */
    @Test
    public void anUrgeArrivesInTheOpenWorkReminders() throws Exception {
        // Opens the reminders conversation, not the one deliver() writes to; waiting for a seeded
        // row first makes sure the history is on screen before the urge is sent.
        open("galveza_work_remind");
        item("李四 共享给您 北方电气");
        // The switch lasts only until the server answers, so the urge counts as sent by the other
        // account to the signed-in one.
        BackendServer.get().data("login").put("current", "wangwu"); // 王五's client, on the same server
        HashMap<String, String> urge = new HashMap<>();
        urge.put("action", "urge");
        urge.put("instantid", "1002");
        urge.put("message", "今天请处理");
        // A one-element array lets the anonymous callback hand back the response string.
        String[] answer = new String[1];
        // Only the action, the instance id 1002 and a message are sent; the instance itself comes
        // from the server's seed.
        WorkflowServiceImpl.workflowOperate(urge, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                answer[0] = s;
            }
        });
        Account.waitFor(() -> "true".equals(answer[0]));
        // Restored before the checks below, which run as the signed-in user again.
        BackendServer.get().data("login").put("current", "zhangsan");

        assertNotNull(text(item("王五 请您尽快办理 请假申请"), "留言: 今天请处理"));
        // Only instance 1002 was in the urge; workflow leave and step approve are expected from
        // the seeded instance.
        assertFlow(tap(item("王五 请您尽快办理 请假申请")), "leave", "1002", "approve");
    }

    /** The seed's reminders of kinds no operation of the app causes are there at sign-in: shared and handed-over data, a role change. */
    @Test
    public void seededRemindersShowAtSignIn() throws Exception {
        // Nothing is delivered here, so every row checked comes from the server's seed.
        open("galveza_work_remind");
        Intent record = tap(item("李四 共享给您 北方电气"));
        assertEquals(InfoDetailActivity.class.getName(), record.getComponent().getClassName());
        // The shared record is expected to open its detail with instanceId 2.
        assertEquals("2", record.getStringExtra("instanceId"));
        assertEquals(InfoActivity.class.getName(), tap(item("李四 移交给您 2条数据")).getComponent().getClassName());
        assertNotNull(text(item("专员\n主管"), "张三"));
    }

    /** A sign-in with an offline and a countdown notice waiting (赵六's) shows each in a dialog. */
    @Test
    public void offlineAndCountdownNoticesShowAtSignIn() {
        // Signs in as another account in place of the one signedIn() used, and opens a private
        // conversation before connecting, so the waiting notices arrive while a conversation is
        // already on screen.
        Account.login("zhaoliu");
        Robolectric.buildActivity(ChatDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.android.ayplatform/conversation/private?targetId=lisi&title=李四"))).setup();
        RongIM.connect("im-token-zhaoliu", null);
        // Holds only when both texts are found in showing dialogs in the same check.
        Account.waitFor(() -> shown("系统将于今晚22:00至24:00停机维护") && shown("系统将在30分钟后升级，请及时保存工作"));
    }

    /**
     * Scans every dialog Robolectric recorded as shown, skipping any no longer showing, for a view
     * whose whole text equals the argument.
     */
    private static boolean shown(String text) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    /**
     * Pairs go key, value, key, value, and every key must be a String. The pairs are serialized
     * into a string under content, so notice("title", "x") gives an object whose content field is
     * the string {"title":"x"}, which deliver() then serializes once more.
     */
    private static JSONObject notice(Object... pairs) {
        JSONObject inner = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) inner.put((String) pairs[i], pairs[i + 1]);
        JSONObject content = new JSONObject();
        content.put("content", inner.toJSONString());
        return content;
    }

    /** The server keeps a message from the work assistant to the signed-in user, as the IM service delivers it. */
    private static void deliver(String objectName, JSONObject content) {
        // Message ids come from the chat data's nextMessageId counter; getIntValue yields 0 when
        // it is absent, so the first message then gets id 0 and uid MSG-0.
        JSONObject data = BackendServer.get().data("chat");
        int id = data.getIntValue("nextMessageId");
        // The counter is advanced before the message is added, so two deliveries in one test get
        // consecutive ids.
        data.put("nextMessageId", id + 1);
        JSONObject m = new JSONObject();
        m.put("id", id);
        m.put("uid", "MSG-" + id);
        // Every delivered message goes from galveza_work to the account that signedIn() signs in,
        // and galveza_work is also the sender that open() uses by default.
        m.put("from", "galveza_work");
        m.put("type", "private");
        m.put("targetId", "zhangsan");
        m.put("objectName", objectName);
        // content is stored as a string, so the notice's JSON ends up encoded twice.
        m.put("content", content.toJSONString());
        // Stamped with the current real time.
        m.put("sentTime", System.currentTimeMillis());
        BackendServer.get().list("chat", "messages").add(m);
    }

    /**
     * Opens the conversation with the sender that deliver() writes as from.
     */
    private void open() {
        open("galveza_work");
    }

    private void open(String sender) {
        // setup() creates, starts and resumes the activity from the conversation URI, whose
        // targetId is the sender.
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.android.ayplatform/conversation/private?targetId=" + sender + "&title=工作提醒"))).setup().get();
        screen = chat.getWindow().getDecorView();
    }

    /** The provider's view of the message row that shows the text. */
    private View item(String text) {
        // rc_list is the IM kit's message list in the conversation screen.
        ListView list = screen.findViewById(io.rong.imkit.R.id.rc_list);
        // Row counter kept in an array so the lambda can advance it between passes.
        int[] row = {0};
        // When the text is not found on a pass, the selection moves one row on and wraps with the
        // modulo: with 5 rows it selects 0, 1, 2, 3, 4, 0 and so on, until the row holding the
        // text is bound and found.
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame passes: the window lays the screen out
            if (find(screen, text) != null) return true;
            if (list.getCount() > 0) list.setSelection(row[0]++ % list.getCount()); // the user scrolls the messages
            return false;
        });
        // Climbs from the matching text view until its grandparent is the ListView, so the result
        // is the view just inside the row's own container.
        View found = find(screen, text);
        while (!(found.getParent().getParent() instanceof ListView)) found = (View) found.getParent();
        return found;
    }

    /**
     * Taps, lets the main looper run, and returns the activity Intent that the tap started,
     * failing if none was started; getNextStartedActivity consumes that Intent, so each call sees
     * only the one from its own tap.
     */
    private static Intent tap(View v) throws InterruptedException {
        Thread.sleep(600); // a tap within 500 ms (real time) of the last one is dropped
        User.tap(v);
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * The flow's step is expected under the extra stepid.
     */
    private static void assertFlow(Intent flow, String workflowId, String instanceId, String node) {
        assertEquals(FlowDetailActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals(workflowId, flow.getStringExtra("workflowId"));
        assertEquals(instanceId, flow.getStringExtra("instanceId"));
        assertEquals(node, flow.getStringExtra("stepid"));
    }

    /**
     * Depth-first in child order; returns the first TextView whose whole text equals the argument,
     * or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the argument itself when found, so callers compare it or null-check it rather than
     * read the view's text.
     */
    private static String text(View v, String text) {
        View found = find(v, text);
        return found == null ? null : text;
    }
}
