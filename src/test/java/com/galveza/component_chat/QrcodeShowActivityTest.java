/*
 * Two tests open QrcodeShowActivity through ARouter, take the started intent from the
 * application's shadow, and build the activity from it. The first checks that the server stored
 * the full QR content under the short link "s1" and that the name and tip are shown; the second
 * passes no avatar and waits for the code image to be drawn. Each test starts with a reset server,
 * rebound routes and zhangsan signed in, which lets the first test expect its content under the
 * key "s1".
 */
package com.galveza.component_chat;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.Routes;
import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrcodeShowActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        BackendServer.reset();
        Routes.rebind();
        Account.login("zhangsan");
    }

    /** "My QR code" (the route the account screen opens): the content is shortened on the server before it is drawn. */
    @Test
    public void showsTheShortenedCode() {
        // This JSON string is what the server must store unchanged under the short link.
        String card = "{\"type\":\"user_info\",\"data\":\"eyJpZCI6InpoYW5nc2FuIn0=\"}";
        ARouter.getInstance().build("/chat/QrcodeShowActivity").withString("name", "张三").withString("userId", "zhangsan")
                .withString("qrcodeStr", card).withString("title", "我的二维码")
                .withString("avatar", "http://127.0.0.1:1/avatar.png").navigation();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QrcodeShowActivity.class.getName(), open.getComponent().getClassName());

        QrcodeShowActivity qr = Robolectric.buildActivity(QrcodeShowActivity.class, open).setup().get();
        TextView name = qr.findViewById(R.id.activity_qrcode_name);
        // Polls for up to 60 s, running main-thread work and sleeping 20 ms each round, until the
        // name shows; the loop does not fail on timeout, so the assertions below report it.
        long end = System.currentTimeMillis() + 60000;
        while (!"张三".equals(name.getText().toString()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure and keeps the cause.
                throw new AssertionError(e);
            }
        }
        assertEquals(card, BackendServer.get().data("chat").getJSONObject("shortLinks").getString("s1"));
        assertEquals("张三", name.getText().toString());
        // Only the end of the tip is checked, so any text before "app扫码查看我的资料" is allowed.
        assertTrue(((TextView) qr.findViewById(R.id.activity_qrcode_tip)).getText().toString().endsWith("app扫码查看我的资料"));
    }

    /** "My QR code" of a user who set no avatar: the code is drawn, with the default photo as its logo. */
    @Test
    public void drawsTheCodeOfAUserWithoutAvatar() {
        // This route carries no "avatar" extra, the case in which the code falls back to a default
        // logo.
        ARouter.getInstance().build("/chat/QrcodeShowActivity").withString("name", "李四").withString("userId", "lisi")
                .withString("qrcodeStr", "{\"type\":\"user_info\"}").withString("title", "我的二维码").navigation();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QrcodeShowActivity qr = Robolectric.buildActivity(QrcodeShowActivity.class, open).setup().get();
        ImageView code = qr.findViewById(R.id.activity_qrcode_qrcodeImg);
        // A non-null drawable shows that the code image was set even without an avatar.
        Account.waitFor(() -> code.getDrawable() != null);
        assertEquals("李四", ((TextView) qr.findViewById(R.id.activity_qrcode_name)).getText().toString());
    }
}
