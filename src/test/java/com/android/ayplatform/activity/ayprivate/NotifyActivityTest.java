/*
 * Robolectric tests of NotifyActivity sending a typed message. After login, the message is
 * submitted by tapping the submit view. The result is read from the toast and from the broadcasts
 * list that BackendServer holds under account. An empty message must leave that list empty.
 */
package com.android.ayplatform.activity.ayprivate;

import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotifyActivityTest {

    private NotifyActivity activity;

    @Before
    public void open() {
        Account.login("zhangsan");
        activity = Robolectric.buildActivity(NotifyActivity.class).setup().get();
    }

    /** The assistant item of the me tab opens it; the message typed is sent. */
    @Test
    public void sendsTheMessage() {
        ((EditText) activity.findViewById(R.id.activity_notify_et)).setText("请帮我重置打印机");
        // Submitting goes to the server, so the test waits for the activity to finish rather than
        // idling the looper once.
        User.tap(activity.findViewById(R.id.activity_notify_submit));
        Account.waitFor(activity::isFinishing);

        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        // The sent message is the first entry of the backend's account broadcasts list, stored
        // under content.
        assertEquals("请帮我重置打印机", BackendServer.get().list("account", "broadcasts").getJSONObject(0).getString("content"));
    }

    /** An empty message is not sent. */
    @Test
    public void refusesAnEmptyMessage() {
        // Nothing was typed, so the field is empty when submit is tapped.
        User.tap(activity.findViewById(R.id.activity_notify_submit));
        ShadowLooper.idleMainLooper();

        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        // A count of zero shows that no message reached the backend.
        assertEquals(0, BackendServer.get().list("account", "broadcasts").size());
    }
}
