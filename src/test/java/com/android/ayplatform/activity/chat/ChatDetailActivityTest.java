package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        BackendServer.reset();
        Account.login("zhangsan");
    }

    /** The chat tab lists the conversations with their unread counts; one opens, a text sent there reaches the server and shows. */
    @Test
    public void sendsATextInAConversationOpenedFromTheChatTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conversation", true)).setup().get();
        Account.waitFor(() -> "zhangsan".equals(RongIM.getInstance().getCurrentUserId()));
        ListView conversations = main.findViewById(R.id.rc_list);
        Account.waitFor(() -> conversations.getAdapter().getCount() == 2);
        UIConversation lisi = (UIConversation) conversations.getAdapter().getItem(1);
        assertEquals("lisi", lisi.getConversationTargetId());
        assertEquals(1, lisi.getUnReadMessageCount());

        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(conversations, "李四") != null;
        });
        User.tapItem(conversations, 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        View screen = chat.getWindow().getDecorView();
        assertEquals("李四", ((TextView) chat.findViewById(com.android.ayplatform.R.id.title)).getText().toString());
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "你好，张三") != null;
        });
        ((EditText) screen.findViewById(R.id.rc_edit_text)).setText("收到");
        User.tap(screen.findViewById(R.id.rc_send_toggle));
        Chat.layout();
        assertNotNull(Chat.findText(screen, "收到"));

        JSONArray messages = BackendServer.get().list("chat", "messages");
        JSONObject sent = messages.getJSONObject(messages.size() - 1);
        assertEquals("zhangsan", sent.getString("from"));
        assertEquals("lisi", sent.getString("targetId"));
        assertEquals("收到", JSONObject.parseObject(sent.getString("content")).getString("content"));
        Account.waitFor(() -> {
            UIConversation first = (UIConversation) conversations.getAdapter().getItem(0);
            return "lisi".equals(first.getConversationTargetId()) && first.getUnReadMessageCount() == 0;
        });
        Chat.layout();
        assertEquals("收到", ((TextView) conversations.getChildAt(0).findViewById(R.id.rc_conversation_content)).getText().toString());
    }

    /** With a conversation open, a text that the other user sends (through the server, as their client does) shows in it, the user doing nothing. */
    @Test
    public void aTextFromTheOtherSideShowsInTheOpenConversation() throws Exception {
        RongIM.connect("im-token-zhangsan", null);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.ayplatform/conversation/private?targetId=lisi&title=李四"));
        View screen = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get().getWindow().getDecorView();
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "你好，张三") != null;
        });
        Chat.send("lisi", "private", "zhangsan", "下午三点开会");
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "下午三点开会") != null;
        });
    }
}
