package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

import io.rong.imkit.RongIM;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The header of the chat tab's contacts: colleague search and the group list. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        // Called before login, so the sign-in runs against the server's reset data.
        BackendServer.reset();
        Account.login("zhangsan");
        RongIM.connect("im-token-zhangsan", null);
    }

    /** Typed text finds the colleagues and departments whose names hold it; a colleague found opens their card. */
    @Test
    public void searchFindsAColleague() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conversation", true)).setup().get();
        View contacts = Chat.contacts(main);
        User.tap(contacts.findViewById(R.id.search));
        // The search screen is started for a result, so it is read from the for-result records.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ColleagueSearchActivity.class.getName(), open.getComponent().getClassName());

        ColleagueSearchActivity search = Robolectric.buildActivity(ColleagueSearchActivity.class, open).setup().get();
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.search).findViewById(R.id.edit)).setText("李");
        // Results arrive asynchronously; waiting for the name covers both the query and the list
        // rebuild.
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "李四") != null;
        });
        // The colleagues section header shows along with the match.
        assertNotNull(Chat.findText(screen, "同事"));
        Chat.tap(Chat.findText(screen, "李四"));
        Intent card = shadowOf(search).getNextStartedActivity();
        assertEquals(ColleagueDetailActivity.class.getName(), card.getComponent().getClassName());
        // The card receives the colleague's name as the name extra.
        assertEquals("李四", card.getStringExtra("name"));
    }

    /** The group list shows my departments and groups; a group picked opens its conversation. */
    @Test
    public void groupListOpensAGroupChat() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conversation", true)).setup().get();
        View contacts = Chat.contacts(main);
        // Chat.tap walks up to the clickable ancestor of the group manager view.
        Chat.tap(contacts.findViewById(R.id.chat_group_manager));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupManagerActivity.class.getName(), open.getComponent().getClassName());

        GroupManagerActivity groups = Robolectric.buildActivity(GroupManagerActivity.class, open).setup().get();
        View screen = groups.getWindow().getDecorView();
        // The groups load asynchronously; the last section's row is waited for before any header
        // is checked.
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "项目组") != null;
        });
        assertNotNull(Chat.findText(screen, "我的部门"));
        assertNotNull(Chat.findText(screen, "研发部"));
        assertNotNull(Chat.findText(screen, "我的群组"));
        Chat.tap(Chat.findText(screen, "项目组"));
        Intent chat = shadowOf(groups).getNextStartedActivity();
        // Group type, targetId PR_1, and the group's name percent-encoded as the title.
        assertEquals("rong://com.android.ayplatform/conversation/group?targetId=PR_1&title=%E9%A1%B9%E7%9B%AE%E7%BB%84", chat.getData().toString());
    }
}
