package com.galveza.component_chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.chat.ChatDetailActivity;
import com.galveza.entity.User;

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
        User user = new User();
        user.setUserId("zhangsan");
        user.setRealName("张三");
        Cache.put("CacheKey_USER", user);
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
        m.put("id", 3);
        m.put("uid", "MSG-3");
        m.put("from", "lisi");
        m.put("type", "private");
        m.put("targetId", "zhangsan");
        m.put("objectName", "RC:FileMsg");
        m.put("content", file.toJSONString());
        m.put("sentTime", System.currentTimeMillis());
        BackendServer.get().list("chat", "messages").add(m);
        BackendServer.get().data("chat").put("nextMessageId", 4);

        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.android.ayplatform/conversation/private?targetId=lisi&title=李四"))).setup().get();
        View screen = chat.getWindow().getDecorView();
        View[] item = new View[1];
        long end = System.currentTimeMillis() + 30000;
        while (item[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 4000);
            item[0] = find(screen, "[文件] 周报.pdf");
        }
        assertNotNull(item[0]);
        item[0].performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FilePreviewExActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(preview, 0).activityInfo.name);

        FilePreviewExActivity activity = Robolectric.buildActivity(FilePreviewExActivity.class, preview).setup().get();
        find(activity.getWindow().getDecorView(), "打开").performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://files.example.com/week/report.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
    }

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
