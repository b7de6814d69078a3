/*
 * Tests the share screen that receives plain text from other apps. Each test signs a user in
 * through Account.login, builds the screen from a text/plain ACTION_SEND intent made by share, and
 * uses StartTest.waitFor until the screen shows its title or finishes.
 */
package com.android.ayplatform.activity;

import android.content.Intent;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.chat.MessageForwardActivity;
import com.altano.base.cache.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text shared from another app: a link with its title goes to a colleague as a chat message. */
@RunWith(RobolectricTestRunner.class)
public class SysShareActivityTest {

    /**
     * The shared text travels as EXTRA_TEXT, and the screen is expected to split it into a title
     * and a link.
     */
    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void sharedLinkGoesToAColleague() throws Exception {
        Account.login("zhangsan");
        SysShareActivity activity = Robolectric.buildActivity(SysShareActivity.class, share("周报 http://example.com/a b")).setup().get();
        StartTest.waitFor(() -> activity.findViewById(R.id.shareTitle).isShown());
        assertEquals("周报 ", ((TextView) activity.findViewById(R.id.shareTitle)).getText().toString());
        User.tap(activity.findViewById(R.id.shareToMember));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageForwardActivity.class.getName(), next.getComponent().getClassName());
        // A missing extra would read as -1; the forward screen must receive type 1.
        assertEquals(1, next.getIntExtra("type", -1));
        assertEquals("周报 \n链接:http://example.com/a", next.getStringExtra("text"));
        // The share screen closes itself once it has handed the message to the forward screen.
        assertTrue(activity.isFinishing());
    }

    /** With nobody signed in the share is refused. */
    @Test
    public void refusedWithoutASignedInUser() throws Exception {
        Account.login("zhangsan");
        // Deleting the cached user after login leaves the server's session in place but no
        // signed-in user in the app, which is the case to refuse.
        Cache.delete("CacheKey_USER");
        SysShareActivity activity = Robolectric.buildActivity(SysShareActivity.class, share("hello")).setup().get();
        StartTest.waitFor(activity::isFinishing);
        assertEquals("用户尚未登录！", ShadowToast.getTextOfLatestToast());
    }
}
