package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColleagueDetailActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        // Called before login, so the sign-in runs against the server's reset data.
        BackendServer.reset();
        Account.login("zhangsan");
    }

    /** The chat tab's contacts: a colleague's card shows the server's data, and its message button opens a private chat. */
    @Test
    public void colleagueCardOpensAPrivateChat() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conversation", true)).setup().get();
        View home = main.getWindow().getDecorView();
        // A first layout pass, so the tab label exists before findText looks it up.
        Chat.layout();
        User.tap(Chat.findText(home, "通讯录"));
        // The fragment is looked up right after the tab tap; if it is not found, colleagues
        // returns null and getView throws.
        View contacts = colleagues(main).getView();
        Account.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the page loads 10 ms (looper time) after it is shown
            Chat.layout();
            return Chat.findText(contacts, "李四") != null;
        });
        User.tap(Chat.findText(contacts, "李四"));
        // The fragment starts the card through its host activity, so the intent is read from
        // main's shadow.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ColleagueDetailActivity.class.getName(), open.getComponent().getClassName());

        ColleagueDetailActivity card = Robolectric.buildActivity(ColleagueDetailActivity.class, open).setup().get();
        TextView name = card.findViewById(R.id.chat_colleaguedetail_head_name);
        // The card's data comes from the server asynchronously, so the name field is polled until
        // it fills.
        Account.waitFor(() -> "李四".equals(name.getText().toString()));
        assertEquals("示例企业", ((TextView) card.findViewById(R.id.chat_colleaguedetail_head_company)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_chat_colleaguedetail_content_im).getVisibility());
        // The tap is repeated on each poll until a start is recorded, so a tap made before the
        // card is able to act is not lost.
        Account.waitFor(() -> {
            User.tap(card.findViewById(R.id.item_chat_colleaguedetail_content_im));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Private type, targetId lisi, and the title percent-encoded in the data URI.
        assertEquals("rong://com.android.ayplatform/conversation/private?targetId=lisi&title=%E6%9D%8E%E5%9B%9B", chat.getData().toString());
    }

    /**
     * Searches the child fragment managers of each top-level fragment, because the contacts list
     * sits nested inside a tab; the first match is returned, or null if none is attached yet.
     */
    private static ColleagueListFragment colleagues(MainActivity main) {
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof ColleagueListFragment) return (ColleagueListFragment) f;
            }
        }
        return null;
    }
}
