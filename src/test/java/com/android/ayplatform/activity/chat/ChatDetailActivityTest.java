package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.galveza.entity.User;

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
        User user = new User();
        user.setUserId("zhangsan");
        user.setRealName("张三");
        Cache.put("CacheKey_USER", user);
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
            Chat.layout(main.getWindow().getDecorView());
            return Chat.findText(conversations, "李四") != null;
        });
        conversations.performItemClick(conversations.getChildAt(1), 1, 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        View screen = chat.getWindow().getDecorView();
        assertEquals("李四", ((TextView) chat.findViewById(com.android.ayplatform.R.id.title)).getText().toString());
        Account.waitFor(() -> {
            Chat.layout(screen);
            return Chat.findText(screen, "你好，张三") != null;
        });
        ((EditText) screen.findViewById(R.id.rc_edit_text)).setText("收到");
        screen.findViewById(R.id.rc_send_toggle).performClick();
        Chat.layout(screen);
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
        Chat.layout(main.getWindow().getDecorView());
        assertEquals("收到", ((TextView) conversations.getChildAt(0).findViewById(R.id.rc_conversation_content)).getText().toString());
    }
}
