/*
 * Robolectric tests of the @ member picker in a group chat. BackendServer is started once per
 * class and reset before each test, and RongIM is then initialised and connected with a token.
 * Each test hosts a ConversationFragment for group PR_1 in a plain FragmentActivity and opens
 * AtMemberListActivity for the same group. A member is picked either from the picker's list or
 * through SearchAtMemberActivity, and the pick must appear as a mention in the conversation's
 * input. Chat.layout is called before texts are searched with Chat.findText.
 */
package com.android.ayplatform.activity.chat;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ayplatform.R;

import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AtMemberListActivityTest {

    @BeforeClass
    public static void server() {
        // Started once for the whole class; each test only resets it.
        BackendServer.start();
    }

    @Before
    public void connect() {
        // The reset runs before connecting, so each test starts from the same backend data.
        BackendServer.reset();
        RongIM.init(RuntimeEnvironment.getApplication());
        // Connects with the token for the logged-in user, passing null for the callback.
        RongIM.connect("im-token-zhangsan", null);
    }

    /** In a group conversation the @ picker lists the group's members by department; the one picked goes into the input. */
    @Test
    public void pickedMemberIsMentionedInTheConversation() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationFragment conversation = new ConversationFragment();
        // The same group id goes into the conversation's URI and into the picker's group_id extra
        // below.
        conversation.setUri(Uri.parse("rong://com.android.ayplatform/conversation/group?targetId=PR_1"));
        // commitNow attaches the fragment at once, so its view exists before the picker is opened.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, conversation).commitNow();

        AtMemberListActivity picker = Robolectric.buildActivity(AtMemberListActivity.class,
                new Intent().putExtra("group_id", "PR_1")).setup().get();
        RecyclerView list = picker.findViewById(R.id.rcv);
        // Waits until the adapter is set and has items before laying out and searching.
        Account.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Chat.layout();

        TextView lisi = Chat.findText(list, "李四");
        // Both department names must be present, since the list groups members by department.
        assertTrue(Chat.findText(list, "研发部") != null && Chat.findText(list, "市场部") != null);
        User.tap(lisi);

        // The picker is already finishing right after the tap, with no waiting in between.
        assertTrue(picker.isFinishing());
        EditText input = conversation.getView().findViewById(io.rong.imkit.R.id.rc_edit_text);
        // The mention is @ followed by the name and a trailing space.
        assertEquals("@李四 ", input.getText().toString());
    }

    /** The picker's search: members of the group found by name; the one picked goes into the input. */
    @Test
    public void searchedMemberIsMentioned() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationFragment conversation = new ConversationFragment();
        conversation.setUri(Uri.parse("rong://com.android.ayplatform/conversation/group?targetId=PR_1"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, conversation).commitNow();
        AtMemberListActivity picker = Robolectric.buildActivity(AtMemberListActivity.class,
                new Intent().putExtra("group_id", "PR_1")).setup().get();
        RecyclerView list = picker.findViewById(R.id.rcv);
        Account.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Chat.layout();
        User.tap(picker.findViewById(R.id.search_layout));
        // The picker starts the search screen, which is built here from that intent.
        Intent open = org.robolectric.Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals(SearchAtMemberActivity.class.getName(), open.getComponent().getClassName());

        SearchAtMemberActivity search = Robolectric.buildActivity(SearchAtMemberActivity.class, open).setup().get();
        EditText words = search.findViewById(R.id.search_at_member_et);
        // Typing one character of a name starts the search; each poll lays the views out again,
        // because the result rows only come after the search answers.
        User.type(words, "王");
        View screen = search.getWindow().getDecorView();
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "王五") != null;
        });
        Chat.tap(Chat.findText(screen, "王五"));

        // The search screen finishes after the pick, and the conversation's input holds the
        // mention.
        assertTrue(search.isFinishing());
        EditText input = conversation.getView().findViewById(io.rong.imkit.R.id.rc_edit_text);
        assertEquals("@王五 ", input.getText().toString());
    }

}
