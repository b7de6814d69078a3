/*
 * Puts one urge work notice into the test backend's chat data, opens the work-assistant
 * conversation in Robolectric, and checks both the row drawn for it and the flow a tap opens. The
 * message is built inline, and its content is a JSON string that holds the notice, itself
 * serialized. Its id is taken from the server's nextMessageId counter. The test waits until the
 * first CommonServiceMessageView appears in the window, matches its texts, then taps it and reads
 * the started Intent from the conversation activity.
 */
package com.android.ayplatform.activity.chat.provider;

import com.android.ayplatform.activity.ayprivate.Account;

import com.android.ayplatform.User;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.chat.ChatDetailActivity;
import com.android.ayplatform.activity.chat.view.CommonServiceMessageView;
import com.android.ayplatform.activity.workflow.FlowDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import stub.backend.BackendServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkNoticeMessageProviderTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        // Before each test the backend is reset, then the account signs in and connects to IM as
        // the same user the message below is addressed to.
        BackendServer.reset();
        Account.login("zhangsan");
        RongIM.connect("im-token-zhangsan", null);
    }

    /** An urge notice shows as a work reminder in its conversation; a tap opens the flow's instance at its node. */
    @Test
    public void urgeNoticeOpensTheFlow() {
        JSONObject notice = new JSONObject();
        notice.put("type", "urge");
        notice.put("send_user_name", "李四");
        notice.put("app_title", "报销单");
        notice.put("action_title", "报销");
        // The prefix here is app, yet the tap is still expected to open workflow wf1, instance
        // inst9, at step n2 taken from node_key.
        notice.put("targetId", "app_wf1_node_inst9");
        notice.put("node_key", "n2");
        notice.put("entId", "ent1");
        JSONObject content = new JSONObject();
        content.put("content", notice.toJSONString());
        JSONObject m = new JSONObject();
        // getIntValue gives 0 when the counter is absent; the counter is advanced only after the
        // message has been added.
        int id = BackendServer.get().data("chat").getIntValue("nextMessageId");
        m.put("id", id);
        m.put("uid", "MSG-" + id);
        m.put("from", "galveza_work");
        m.put("type", "private");
        m.put("targetId", "zhangsan");
        // objectName is the message type the conversation matches to a provider; this one with
        // type urge is expected to show under the title 工作催办.
        m.put("objectName", "AY:WorkNotice");
        m.put("content", content.toJSONString());
        m.put("sentTime", System.currentTimeMillis());
        BackendServer.get().list("chat", "messages").add(m);
        BackendServer.get().data("chat").put("nextMessageId", id + 1);

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.android.ayplatform/conversation/private?targetId=galveza_work&title=工作提醒"))).setup().get();
        View screen = chat.getWindow().getDecorView();
        CommonServiceMessageView[] item = new CommonServiceMessageView[1];
        // Each pass takes the first CommonServiceMessageView in the window in depth-first order
        // and ends the wait once one exists.
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame passes: the window lays the screen out
            item[0] = find(screen);
            return item[0] != null;
        });
        // text() returns its argument when found and null otherwise, so these equalities only
        // assert that the texts are present in the row.
        assertEquals("工作催办", text(item[0], "工作催办"));
        assertEquals("李四 请您尽快办理 报销单", text(item[0], "李四 请您尽快办理 报销单"));

        User.tap(item[0]);
        // Read from the conversation activity's own shadow.
        Intent flow = shadowOf(chat).getNextStartedActivity();
        assertEquals(FlowDetailActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("wf1", flow.getStringExtra("workflowId"));
        assertEquals("inst9", flow.getStringExtra("instanceId"));
        assertEquals("n2", flow.getStringExtra("stepid"));
    }

    /**
     * Depth-first in child order: the first CommonServiceMessageView found, or null.
     */
    private static CommonServiceMessageView find(View v) {
        if (v instanceof CommonServiceMessageView) return (CommonServiceMessageView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CommonServiceMessageView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the argument; returns the
     * argument, or null.
     */
    private static String text(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return text;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
