/*
 * Seeds the backend's chat data with one file message from lisi to zhangsan, opens the private
 * conversation with lisi, finds and taps the rendered "[文件] 周报.pdf" text, and follows the intents
 * to FilePreviewExActivity and then to an ACTION_VIEW intent for the file. Before each test the
 * server is reset, zhangsan is signed in and the IM client is connected with zhangsan's token. The
 * helper find searches the view tree depth-first for exact text, and the test uses it for both the
 * message row and the 打开 button.
 */
package com.galveza.component_chat;

import com.android.ayplatform.activity.ayprivate.Account;

import com.android.ayplatform.User;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.chat.ChatDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.RongIM;
import stub.backend.BackendServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilePreviewExActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        BackendServer.reset();
        Account.login("zhangsan");
        // The IM client is connected with zhangsan's token before any conversation screen is
        // built; the second argument is null.
        RongIM.connect("im-token-zhangsan", null);
    }

    /** A file received in a conversation opens in the app's preview, which hands it to a viewer of its type. */
    @Test
    public void opensAReceivedFile() {
        JSONObject file = new JSONObject();
        file.put("name", "周报.pdf");
        file.put("size", 1024);
        file.put("fileUrl", "http://files.example.com/week/report.pdf");
        JSONObject m = new JSONObject();
        // The id is taken from "nextMessageId", and the counter is moved one past it after the
        // add; "uid" reuses the same number, so id 7 gives "MSG-7".
        int id = BackendServer.get().data("chat").getIntValue("nextMessageId");
        m.put("id", id);
        m.put("uid", "MSG-" + id);
        m.put("from", "lisi");
        m.put("type", "private");
        m.put("targetId", "zhangsan");
        m.put("objectName", "RC:FileMsg");
        // "content" holds the file object as a JSON string, not as a nested object.
        m.put("content", file.toJSONString());
        m.put("sentTime", System.currentTimeMillis());
        BackendServer.get().list("chat", "messages").add(m);
        BackendServer.get().data("chat").put("nextMessageId", id + 1);

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.android.ayplatform/conversation/private?targetId=lisi&title=李四"))).setup().get();
        View screen = chat.getWindow().getDecorView();
        // A one-element array lets the lambda hand the found view back, because locals captured by
        // a lambda must be effectively final.
        View[] item = new View[1];
        Account.waitFor(() -> {
            // Each check advances the main looper by 20 ms and searches the whole window again,
            // since the message row only exists after layout.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame passes: the window lays the screen out
            item[0] = find(screen, "[文件] 周报.pdf");
            return item[0] != null;
        });
        assertNotNull(item[0]);
        User.tap(item[0]);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The preview intent is matched through the package manager instead of reading its
        // component, so this passes whether the intent names the class or only matches its filter.
        assertEquals(FilePreviewExActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(preview, 0).activityInfo.name);

        FilePreviewExActivity activity = Robolectric.buildActivity(FilePreviewExActivity.class, preview).setup().get();
        User.tap(find(activity.getWindow().getDecorView(), "打开"));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer intent carries the remote file URL as its data and application/pdf as its
        // type.
        assertEquals("http://files.example.com/week/report.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
    }

    /**
     * Returns the first TextView, in depth-first child order, whose text equals text exactly, or
     * null when there is none; buttons match too because Button extends TextView.
     */
    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
