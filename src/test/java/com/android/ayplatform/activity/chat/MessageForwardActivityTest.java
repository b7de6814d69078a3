/*
 * Robolectric test of forwarding reached through the ARouter route, with the stub backend started
 * once and reset before each test, and zhangsan signed in to both the app and the IM. It navigates
 * with a text, builds the picker that starts, taps a colleague, confirms the dialog, and checks
 * the message the server stored.
 */
package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.Routes;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageForwardActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        BackendServer.reset();
        Routes.rebind();
        Account.login("zhangsan");
        RongIM.connect("im-token-zhangsan", null);
    }

    /** The forward route of the code opens the picker; a text forwarded to a colleague reaches the server. */
    @Test
    public void forwardsATextToAColleague() {
        // The route takes type 1 and the text to forward; the start is then read from the
        // application's shadow rather than from an activity.
        ARouter.getInstance().build("/chat/MessageForwardActivity").withInt("type", 1).withString("text", "周报已发").navigation();
        // Idling the main looper lets any posted start run before the intent is read.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageForwardActivity.class.getName(), open.getComponent().getClassName());

        MessageForwardActivity forward = Robolectric.buildActivity(MessageForwardActivity.class, open).setup().get();
        View screen = forward.getWindow().getDecorView();
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "王五") != null;
        });
        User.tap(Chat.findText(screen, "王五"));
        Chat.layout(); // the dialog shows
        // The live server list is kept, and its size is taken before confirming, so the new
        // message is found at that old size as its index.
        JSONArray messages = BackendServer.get().list("chat", "messages");
        int before = messages.size();
        User.tap(Chat.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Sending is asynchronous; the wait ends once exactly one message has been added.
        Account.waitFor(() -> messages.size() == before + 1);
        JSONObject sent = messages.getJSONObject(before);
        assertEquals("zhangsan", sent.getString("from"));
        assertEquals("wangwu", sent.getString("targetId"));
        // The stored content is itself a JSON string whose content field holds the forwarded text.
        assertEquals("周报已发", JSONObject.parseObject(sent.getString("content")).getString("content"));
    }
}
