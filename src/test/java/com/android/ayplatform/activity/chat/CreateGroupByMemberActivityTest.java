/*
 * Covers three ways the chat tab builds a group: picking members in CreateGroupByMemberActivity,
 * returning a department and a colleague from the organization picker, and adding a member found
 * by search. In the first two tests the result is handed back to MainActivity with receiveResult.
 * The server must then hold a new group PR_2, read through Chat.group under the server's lock, and
 * a group chat must start only after that. The row helper matches member rows by their layout id,
 * so rows elsewhere on the screen that show the same name are skipped.
 */
package com.android.ayplatform.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupByMemberActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        // Called before login, so PR_2 is the next group created on the reset data.
        BackendServer.reset();
        Account.login("zhangsan");
    }

    /** The chat tab's "create group" by members: two colleagues picked, the group is made on the server and its chat opens. */
    @Test
    public void createsAGroupWithTwoMembers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conversation", true)).setup().get();
        User.tap(main.findViewById(R.id.create_group));
        Chat.layout(); // the sheet shows
        // The sheet is taken as the most recent dialog; its member option starts the picker for a
        // result.
        Dialog sheet = ShadowDialog.getLatestDialog();
        User.tap(sheet.findViewById(R.id.create_group_select_member));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CreateGroupByMemberActivity.class.getName(), request.intent.getComponent().getClassName());

        CreateGroupByMemberActivity picker = Robolectric.buildActivity(CreateGroupByMemberActivity.class, request.intent).setup().get();
        View screen = picker.getWindow().getDecorView();
        // Both rows must exist before either is tapped; row returns only the member row, never
        // another row showing the same name.
        Account.waitFor(() -> {
            Chat.layout();
            return row(screen, "李四") != null && row(screen, "王五") != null;
        });
        User.tap(row(screen, "李四"));
        User.tap(row(screen, "王五"));
        Chat.layout(); // the selection bar shows
        // Confirm finishes the picker with RESULT_OK and a group name that joins the picked names
        // with 、.
        User.tap(picker.findViewById(R.id.create_group_member_selector_confirm_tv));
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("李四、王五", result.getStringExtra("groupName"));

        // The picker's start stays among the started activities; only the chat started on the server's answer may count.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Handing the result to main makes it ask the server to create the group.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The server's handlers change the groups on their own threads, so the new group is polled
        // for.
        Account.waitFor(() -> Chat.group("PR_2") != null);
        assertEquals("李四、王五", Chat.group("PR_2").getString("groupName"));
        // The creator comes first, then the picked members.
        assertEquals(Arrays.asList("zhangsan", "lisi", "wangwu"), Chat.group("PR_2").getJSONArray("members"));
        // The chat opens only after the server answers, so its start is waited for.
        Account.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("rong://com.android.ayplatform/conversation/group?targetId=PR_2&title=%E6%9D%8E%E5%9B%9B%E3%80%81%E7%8E%8B%E4%BA%94",
                chat.getData().toString());
    }

    /** The chat tab's "create group" by organization: a department and a colleague picked make the group and its name. */
    @Test
    public void createsAGroupByOrganization() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("conversation", true)).setup().get();
        User.tap(main.findViewById(R.id.create_group));
        Chat.layout(); // the sheet shows
        User.tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_group_select_org));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OrganizationStructureActivity.class.getName(), request.intent.getComponent().getClassName());

        // The organization picker is not driven; its result is built by hand from department 3 and
        // colleague wangwu.
        OrganizationStructureEntity department = new OrganizationStructureEntity();
        department.setId(3L);
        department.setName("研发部");
        department.setType("department");
        OrgColleaguesEntity colleague = new OrgColleaguesEntity();
        colleague.setId("wangwu");
        colleague.setName(Arrays.asList("王五"));
        ArrayList<android.os.Parcelable> picked = new ArrayList<>(Arrays.asList(department, colleague));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the picker's start, as above
        // The picks travel as parcelables under the key whiteList.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", picked));
        Account.waitFor(() -> Chat.group("PR_2") != null);
        assertEquals("研发部、王五", Chat.group("PR_2").getString("groupName"));
        // lisi was not picked directly, so it comes in through the department; with the creator,
        // the list matches the first test's three members.
        assertEquals(Arrays.asList("zhangsan", "lisi", "wangwu"), Chat.group("PR_2").getJSONArray("members"));
        Account.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("PR_2", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    /** The picker's search: a colleague found by name and picked joins the selection the group is made of. */
    @Test
    public void picksAMemberBySearch() {
        // Built with no intent, straight on the picker; its search field appears only once the
        // page has loaded.
        CreateGroupByMemberActivity picker = Robolectric.buildActivity(CreateGroupByMemberActivity.class).setup().get();
        View screen = picker.getWindow().getDecorView();
        Account.waitFor(() -> {
            Chat.layout();
            return screen.findViewById(R.id.search) != null;
        });
        User.tap(screen.findViewById(R.id.search));
        // The search is started for a result, so the pick comes back to this picker.
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CreateGroupSearchUserActivity.class.getName(), request.intent.getComponent().getClassName());

        CreateGroupSearchUserActivity search = Robolectric.buildActivity(CreateGroupSearchUserActivity.class, request.intent).setup().get();
        View found = search.getWindow().getDecorView();
        ((android.widget.EditText) search.findViewById(R.id.search_view).findViewById(R.id.edit)).setText("王");
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(found, "王五") != null;
        });
        // Picks the first result row in the user list.
        User.tapItem(search.findViewById(R.id.activity_chat_userlist_listview), 0);
        Chat.layout();
        // The done button shows the number picked, so with one pick its label reads 完成(1).
        User.tap(Chat.findText(found, "完成(1)"));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Chat.layout();
        User.tap(picker.findViewById(R.id.create_group_member_selector_confirm_tv));
        // The confirm result lists wangwu alone under selectedMembers, which shows the searched
        // pick joined the selection.
        assertEquals(Arrays.asList("wangwu"), shadowOf(picker).getResultIntent().getStringArrayListExtra("selectedMembers"));
    }

    /** The member row (not the recent one) that shows the name. */
    static View row(View root, String name) {
        // Depth-first search where a view with the member-row id ends the branch: it is returned
        // if the name shows anywhere under it, and otherwise null, so views inside it are not
        // searched. The first match in child order wins.
        if (root.getId() == R.id.item_create_group_by_member_layout) return Chat.findText(root, name) != null ? root : null;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = row(((android.view.ViewGroup) root).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
