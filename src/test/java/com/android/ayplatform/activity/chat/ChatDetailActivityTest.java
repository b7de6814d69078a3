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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.message.VoiceMessage;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        // Called before login, so the sign-in and every count asserted below run against the
        // server's reset data.
        BackendServer.reset();
        Account.login("zhangsan");
    }

    /** The chat tab lists the conversations with their unread counts; one opens, a text sent there reaches the server and shows. */
    @Test
    public void sendsATextInAConversationOpenedFromTheChatTab() {
        // The test expects this launch to show the conversation list (rc_list) with no tab tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conversation", true)).setup().get();
        // The IM client connects asynchronously, so nothing is read from the list until its
        // current user is zhangsan.
        Account.waitFor(() -> "zhangsan".equals(RongIM.getInstance().getCurrentUserId()));
        ListView conversations = main.findViewById(R.id.rc_list);
        // The seed's conversations: the work and service reminders, a discussion, 李四 (a text and a voice message), a group.
        Account.waitFor(() -> conversations.getAdapter().getCount() == 5);
        // Index 3 in adapter order is expected to be lisi; its count of 2 is the two seeded
        // messages, none read yet.
        UIConversation lisi = (UIConversation) conversations.getAdapter().getItem(3);
        assertEquals("lisi", lisi.getConversationTargetId());
        assertEquals(2, lisi.getUnReadMessageCount());

        // The adapter can hold the item before its row view exists; the tap needs the laid-out
        // row, so the wait is for the name on screen.
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(conversations, "李四") != null;
        });
        User.tapItem(conversations, 3);
        // resolveActivity reports which activity the intent reaches, which works even when the
        // intent names no component.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // Robolectric does not launch a started intent by itself, so the test builds the activity
        // from the captured intent.
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        View screen = chat.getWindow().getDecorView();
        assertEquals("李四", ((TextView) chat.findViewById(com.android.ayplatform.R.id.title)).getText().toString());
        // Waiting for the seeded text from lisi makes sure the history has loaded before the reply
        // is typed.
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "你好，张三") != null;
        });
        ((EditText) screen.findViewById(R.id.rc_edit_text)).setText("收到");
        // The server is read below with no wait, so the test relies on the send having reached it
        // by the end of the next layout.
        User.tap(screen.findViewById(R.id.rc_send_toggle));
        Chat.layout();
        assertNotNull(Chat.findText(screen, "收到"));

        // The newest message is the array's last element; its content field is itself a JSON
        // string, hence the second parse.
        JSONArray messages = BackendServer.get().list("chat", "messages");
        JSONObject sent = messages.getJSONObject(messages.size() - 1);
        assertEquals("zhangsan", sent.getString("from"));
        assertEquals("lisi", sent.getString("targetId"));
        assertEquals("收到", JSONObject.parseObject(sent.getString("content")).getString("content"));
        // The list updates asynchronously after the send; lisi must move to row 0 with an unread
        // count of 0 now that the conversation was opened.
        Account.waitFor(() -> {
            UIConversation first = (UIConversation) conversations.getAdapter().getItem(0);
            return "lisi".equals(first.getConversationTargetId()) && first.getUnReadMessageCount() == 0;
        });
        Chat.layout();
        // Row 0 is read from the ListView's children, so a layout pass is needed first to rebind
        // it with the latest message as its preview.
        assertEquals("收到", ((TextView) conversations.getChildAt(0).findViewById(R.id.rc_conversation_content)).getText().toString());
    }

    /** The group list shows the user's discussion; it opens, a text written there reaches its members, and it can be left. */
    @Test
    public void aDiscussionOpensTakesATextAndCanBeLeft() throws Exception {
        // MainActivity is not used here, so the IM client is connected directly with zhangsan's
        // token.
        RongIM.connect("im-token-zhangsan", null);
        GroupManagerActivity groups = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        View list = groups.getWindow().getDecorView();
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(list, "年会筹备讨论组") != null;
        });
        // The discussions' section header sits in the same list as the row.
        assertNotNull(Chat.findText(list, "我的讨论组"));
        // Chat.tap walks up to the nearest ancestor with a click listener, so the row is tapped
        // rather than the label.
        Chat.tap(Chat.findText(list, "年会筹备讨论组"));
        // The group list starts the chat itself, so the intent is read from its own shadow.
        Intent open = shadowOf(groups).getNextStartedActivity();

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        View screen = chat.getWindow().getDecorView();
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "年会节目报名今天截止") != null;
        });
        ((EditText) screen.findViewById(R.id.rc_edit_text)).setText("我报名");
        User.tap(screen.findViewById(R.id.rc_send_toggle));
        // Queries lisi's copy of discussion DS_1 over HTTP, as another member's client would, to
        // prove the text reached the members and not only this screen.
        try (InputStream in = new URL("http://127.0.0.1:" + BackendServer.PORT + "/im/messages?userId=lisi&type=discussion&targetId=DS_1").openStream()) {
            assertTrue(new String(readAll(in), StandardCharsets.UTF_8).contains("我报名"));
        }

        // The action button brings up a confirmation dialog; the layout pass lets it show before
        // its button is looked up.
        User.tap(chat.findViewById(com.android.ayplatform.R.id.chat_action_btn));
        Chat.layout();
        Chat.tap(Chat.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Leaving finishes the screen; the server's member list is read only after that.
        Account.waitFor(chat::isFinishing);
        // zhangsan is gone and the two remaining members keep their order; the check compares
        // exact JSON text, so order and quoting both matter.
        assertEquals("[\"lisi\",\"wangwu\"]", BackendServer.get().list("chat", "discussions").getJSONObject(0).getJSONArray("members").toJSONString());
    }

    /** 李四's voice message shows, its recording is served, and its long-press menu forwards it. */
    @Test
    public void aVoiceMessageIsServedAndForwarded() throws Exception {
        RongIM.connect("im-token-zhangsan", null);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.ayplatform/conversation/private?targetId=lisi&title=李四"));
        View screen = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get().getWindow().getDecorView();
        Account.waitFor(() -> {
            Chat.layout();
            // The voice row's label carries its duration; the quote is escaped in the Java
            // literal.
            return Chat.findText(screen, "[语音] 2\"") != null;
        });
        // A long press on the bubble opens the options dialog, which the layout pass lets show.
        User.press(Chat.findText(screen, "[语音] 2\""));
        Chat.layout();
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Option 0 is forward; the forward intent carries the VoiceMessage parcelable under the
        // key voice.
        User.tapItem(options, 0);
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageForwardActivity.class.getName(), forward.getComponent().getClassName());
        VoiceMessage voice = forward.getParcelableExtra("voice");
        // The message's URI must serve a real recording: its first four bytes are checked for the
        // RIFF header, which an error body would not start with.
        try (InputStream in = new URL(voice.getUri().toString()).openStream()) {
            assertEquals("RIFF", new String(readAll(in), 0, 4, StandardCharsets.US_ASCII));
        }
    }

    /** On a phone set to Turkish, a private conversation opens (its type's "i" upper-cases to an "I" all the same). */
    @Test
    @Config(qualifiers = "tr-rTR")
    public void aPrivateConversationOpensOnATurkishPhone() {
        // Only setup runs and the title is checked at once: no IM connection and no looper idling
        // are needed for the title.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.ayplatform/conversation/private?targetId=lisi&title=李四"));
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        assertEquals("李四", ((TextView) chat.findViewById(com.android.ayplatform.R.id.title)).getText().toString());
    }

    /**
     * Reads the stream to its end into memory in chunks of up to 4096 bytes; the loop stops when
     * read returns -1 at end of stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    /** With a conversation open, a text that the other user sends (through the server, as their client does) shows in it, the user doing nothing. */
    @Test
    public void aTextFromTheOtherSideShowsInTheOpenConversation() throws Exception {
        // Connects directly, as this test also opens the chat from a URI and not from
        // MainActivity.
        RongIM.connect("im-token-zhangsan", null);
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.ayplatform/conversation/private?targetId=lisi&title=李四"));
        View screen = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get().getWindow().getDecorView();
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "你好，张三") != null;
        });
        // Posted over HTTP as lisi's client would post it; nothing on the screen is tapped after
        // this.
        Chat.send("lisi", "private", "zhangsan", "下午三点开会");
        // The message arrives asynchronously, so the screen is polled until the text shows.
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "下午三点开会") != null;
        });
    }
}
