package com.android.ayplatform.activity.chat.core;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.chat.ServiceNoticeActivity;
import com.android.ayplatform.entiy.event.UnreadCountChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.UserInfo;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM rules that the application's SealAppContext sets: unread counts, @-notices, the system account, group notices. */
@RunWith(RobolectricTestRunner.class)
public class SealAppContextTest {

    private final List<Integer> unread = new ArrayList<>();
    private MainActivity main;
    private ListView conversations;

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void chatTab() {
        BackendServer.reset();
        Account.login("zhangsan");
        EventBus.getDefault().register(this);
        // The main screen connects the IM in the background and then sets the current user's info; a connection
        // after a message is put on the server would skip that message (the IM keeps an earlier test's connection).
        UserInfo before = RongIM.getInstance().getCurrentUserInfo();
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conversation", true)).setup().get();
        conversations = main.findViewById(R.id.rc_list);
        Account.waitFor(() -> RongIM.getInstance().getCurrentUserInfo() != before
                && conversations.getAdapter() != null && conversations.getAdapter().getCount() == 5);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUnread(UnreadCountChangeEvent event) {
        unread.add(event.getCount());
    }

    /** An @-notice in a group counts as unread, the total goes out as an event, and the list shows the notice's summary. */
    @Test
    public void atNoticeCountsAndShowsItsSummary() {
        JSONObject at = new JSONObject();
        at.put("content", "{\"title\":\"请审批\",\"field_name\":\"报销单\"}");
        receive("wangwu", "group", "PR_1", "AY:TextAtMsg", at.toJSONString());

        // The seed's 10 unread (private, discussion and group) and this one.
        Account.waitFor(() -> unread.contains(11));
        UIConversation group = conversation("PR_1");
        assertEquals(2, group.getUnReadMessageCount());
        int row = position("PR_1");
        View v = conversations.getAdapter().getView(row, null, conversations);
        assertEquals("[被@提醒]报销单: 请审批", ((TextView) v.findViewById(R.id.rc_conversation_content)).getText().toString());
    }

    /** A message of the system account is dropped and deleted from the server. */
    @Test
    public void systemAccountMessageIsDeleted() {
        int before = messages().size();
        receive("im00000001", "private", "zhangsan", "RC:TxtMsg", "{\"content\":\"系统消息\"}");
        Account.waitFor(() -> messages().size() == before);
        assertEquals(-1, position("im00000001"));
    }

    /** A group dismissed on the server leaves the conversation list. */
    @Test
    public void dismissedGroupLeavesTheList() {
        receive("lisi", "group", "PR_1", "RC:GrpNtf", "{\"operation\":\"Dismiss\",\"data\":\"{}\"}");
        Account.waitFor(() -> position("PR_1") == -1);
        assertTrue(position("lisi") >= 0);
    }

    /** The service reminders' conversation (the seed's password reminder) opens their own screen, which lists the reminders and marks them read. */
    @Test
    public void serviceNoticeOpensItsScreen() {
        // The system sender's conversation takes the name that the app's user info provider gives.
        Account.waitFor(() -> position("galveza_service_remind") >= 0
                && "服务提醒".equals(ConversationListAdapter.title(conversation("galveza_service_remind"))));
        int row = position("galveza_service_remind");
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return conversations.getChildAt(row - conversations.getFirstVisiblePosition()) != null;
        });
        User.tapItem(conversations, row);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceNoticeActivity.class.getName(), open.getComponent().getClassName());

        ServiceNoticeActivity notices = Robolectric.buildActivity(ServiceNoticeActivity.class, open).setup().get();
        View screen = notices.getWindow().getDecorView();
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return text(screen, "您的密码将在7天后过期，请及时修改");
        });
        Account.waitFor(() -> conversation("galveza_service_remind").getUnReadMessageCount() == 0);
    }

    private static boolean text(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (text(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The server takes a message for the signed-in user; the IM, connected, receives it on its own. */
    private void receive(String from, String type, String targetId, String objectName, String content) {
        JSONObject m = new JSONObject();
        synchronized (BackendServer.get()) { // the server's handlers, on their own threads, read the messages
            int id = BackendServer.get().data("chat").getIntValue("nextMessageId");
            BackendServer.get().data("chat").put("nextMessageId", id + 1);
            m.put("id", id);
            m.put("uid", "MSG-" + id);
            m.put("from", from);
            m.put("type", type);
            m.put("targetId", targetId);
            m.put("objectName", objectName);
            m.put("content", content);
            m.put("sentTime", System.currentTimeMillis());
            messages().add(m);
        }
    }

    private static JSONArray messages() {
        return BackendServer.get().list("chat", "messages");
    }

    private UIConversation conversation(String targetId) {
        return (UIConversation) conversations.getAdapter().getItem(position(targetId));
    }

    private int position(String targetId) {
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            if (targetId.equals(((UIConversation) conversations.getAdapter().getItem(i)).getConversationTargetId())) return i;
        }
        return -1;
    }
}
