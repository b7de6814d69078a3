package com.android.ayplatform.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.galveza.entity.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        BackendServer.reset();
        User user = new User();
        user.setUserId("lisi");
        user.setRealName("李四");
        Cache.put("CacheKey_USER", user);
        Cache.put("CacheKey_USER_ID", "lisi");
        RongIM.connect("im-token-lisi", null);
    }

    /** A member opens the group's detail from its conversation, sees the members and leaves the group. */
    @Test
    public void memberLeavesTheGroup() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.ayplatform/conversation/group?targetId=PR_1&title=项目组"));
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        chat.findViewById(R.id.chat_action_btn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GroupDetailActivity.class.getName(), request.intent.getComponent().getClassName());

        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, request.intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        Chat.waitFor(() -> {
            Chat.layout(screen);
            return Chat.findText(screen, "王五") != null;
        });
        assertTrue(Chat.findText(screen, "项目组") != null && Chat.findText(screen, "张三") != null);
        assertTrue(Chat.findText(screen, "退出当前群组") != null);
        detail.findViewById(R.id.chat_groupdetail_exit).performClick();
        Chat.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Chat.waitFor(detail::isFinishing);

        assertFalse(Chat.group("PR_1").getJSONArray("members").contains("lisi"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(chat.isFinishing());
    }
}
