/*
 * Robolectric tests of joining a group, against a stub backend started once per class, with
 * zhaoliu signed in after each reset. The first test feeds a scan result into the portal fragment,
 * follows the JoinGroupActivity it starts, taps join, and checks the server membership and the
 * chat URI that opens. The second opens the join screen directly from its extras, deletes the
 * group on the server meanwhile, and checks that the progress dialog closes while the screen stays
 * open.
 */
package com.android.ayplatform.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.HomePortalFragment;
import com.android.ayplatform.activity.MainActivity;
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

import java.util.concurrent.TimeUnit;

import io.rong.imkit.RongIM;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinGroupActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        BackendServer.reset();
        Account.login("zhaoliu");
    }

    /** A colleague scans a group's code on the portal, sees the group's name, joins it and its chat opens. */
    @Test
    public void scannedGroupCodeJoinsTheGroup() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main screen's background IM connection reports zhaoliu as the current
        // user.
        Account.waitFor(() -> "zhaoliu".equals(RongIM.getInstance().getCurrentUserId()));
        // The same entId, id and uid fields the group QR card carries, in Base64 without line
        // breaks.
        String data = Base64.encodeToString("{\"entId\":\"ent1\",\"id\":\"PR_1\",\"uid\":\"zhangsan\"}".getBytes(), Base64.NO_WRAP);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The scan result goes straight to the portal fragment's onActivityResult with request
            // code 5376, as a group_info card wrapping the encoded data.
            if (f instanceof HomePortalFragment) f.onActivityResult(5376, Activity.RESULT_OK,
                    new Intent().putExtra("result", "{\"type\":\"group_info\",\"data\":\"" + data + "\"}"));
        }
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(JoinGroupActivity.class.getName(), open.getComponent().getClassName());

        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, open).setup().get();
        View button = join.findViewById(R.id.activity_join_discuss_join);
        // The join button turns visible only after the group info has loaded, which also fills in
        // the name.
        Account.waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("项目组", ((TextView) join.findViewById(R.id.activity_join_discuss_name)).getText().toString());
        User.tap(button);
        // The answer comes on a background thread; the screen then opens the chat 200 ms (looper time) later.
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return join.isFinishing();
        });

        assertTrue(Chat.group("PR_1").getJSONArray("members").contains("zhaoliu"));
        // The chat opens through the conversation URI for PR_1, with the group title in encoded
        // form.
        assertEquals("rong://com.android.ayplatform/conversation/group?targetId=PR_1&title=%E9%A1%B9%E7%9B%AE%E7%BB%84",
                shadowOf(join).getNextStartedActivity().getData().toString());
    }

    /** The group is dissolved while its join screen shows: the join fails, and its progress ends so the screen can be left. */
    @Test
    public void joiningAGroupDissolvedMeanwhileEndsTheProgress() {
        // The extras the scan path would otherwise fill in: group id, creator id and enterprise
        // id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JoinGroupActivity.class).putExtra(JoinGroupActivity.EXTRA_DISCUSS_ID, "PR_1")
                .putExtra(JoinGroupActivity.EXTRA_DISCUSS_USER_ID, "zhangsan").putExtra(JoinGroupActivity.EXTRA_ENT_ID, "ent1");
        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, open).setup().get();
        View button = join.findViewById(R.id.activity_join_discuss_join);
        Account.waitFor(() -> button.getVisibility() == View.VISIBLE);
        // The lock is taken on the server object because its handler threads read the same lists;
        // removing the record makes the join request fail.
        synchronized (BackendServer.get()) {
            BackendServer.get().list("chat", "groups").remove(Chat.group("PR_1"));
        }
        User.tap(button);
        // The progress dialog closing marks the end of the failed request, and the screen must
        // then still be open so it can be left.
        Account.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(join.isFinishing());
    }
}
