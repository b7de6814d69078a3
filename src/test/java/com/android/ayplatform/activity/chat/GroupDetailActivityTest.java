/*
 * Robolectric tests of the group detail screen, driven through the UI against a stub backend that
 * is started once per class and reset before each test. Most tests sign in and reach the detail
 * through openDetail, which goes from the conversation to the detail and waits until a member name
 * has loaded. They then tap an action (remove or add a member, show the QR card, leave or
 * dismiss), build the activity the detail started from its intent, and pass that activity's result
 * back with receiveResult. Most end by reading the group record on the server through Chat.group.
 */
package com.android.ayplatform.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; the reset before each test restores PR_1, since these tests
        // remove members, add members or delete the group.
        BackendServer.start();
    }

    @Before
    public void server2() {
        BackendServer.reset();
    }

    private static void signIn(String id) {
        // Both the app account and the IM client are signed in, with an IM token formed as
        // "im-token-" plus the id.
        Account.login(id);
        RongIM.connect("im-token-" + id, null);
    }

    /** Opens the group's conversation and from it the group's detail, loaded. */
    private static GroupDetailActivity openDetail(String groupId, String loaded) {
        // Deep link into the group conversation for the given id, with 项目组 as its title, which is
        // the name the detail shows later.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.ayplatform/conversation/group?targetId=" + groupId + "&title=项目组"));
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        User.tap(chat.findViewById(R.id.chat_action_btn));
        // The action button starts the detail for a result, so the request is taken from the
        // for-result queue; its intent is reused later to route results back.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GroupDetailActivity.class.getName(), request.intent.getComponent().getClassName());
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, request.intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        // Members load asynchronously, so waitFor lays the views out and polls until the given
        // text appears; callers pass a name that shows only once the list has arrived.
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, loaded) != null;
        });
        return detail;
    }

    /** The creator removes a member: the picker lists the others, the one picked leaves the group on the server. */
    @Test
    public void creatorRemovesAMember() {
        signIn("zhangsan");
        GroupDetailActivity detail = openDetail("PR_1", "王五");
        View screen = detail.getWindow().getDecorView();
        Chat.tap(Chat.findText(screen, "删除成员"));
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        // The remove action opens MemberListActivity for a result instead of removing anyone
        // directly.
        assertEquals(MemberListActivity.class.getName(), request.intent.getComponent().getClassName());

        MemberListActivity picker = Robolectric.buildActivity(MemberListActivity.class, request.intent).setup().get();
        View list = picker.getWindow().getDecorView();
        Chat.layout();
        // The picker leaves out the signed-in creator (张三 is absent) and lists the other members.
        assertTrue(Chat.findText(list, "李四") != null && Chat.findText(list, "张三") == null);
        android.widget.ListView rows = picker.findViewById(R.id.activity_chat_userlist_listview);
        // Row 1 is the member the final membership check shows as removed.
        User.tapItem(rows, 1);
        Chat.layout();
        // The confirm label carries the number of selected rows, one here.
        User.tap(Chat.findText(list, "完成(1)"));
        assertTrue(picker.isFinishing());

        // The picker's result is handed to the detail by hand, paired with the original request
        // intent.
        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "王五") == null;
        });
        // An exact comparison: after the removal the array must hold these two ids, in this order.
        assertEquals("[\"zhangsan\",\"lisi\"]", Chat.group("PR_1").getJSONArray("members").toJSONString());
    }

    /** A member adds a colleague picked from the contacts; the group on the server and its detail show them. */
    @Test
    public void memberAddsAColleague() {
        signIn("lisi");
        GroupDetailActivity detail = openDetail("PR_1", "王五");
        View screen = detail.getWindow().getDecorView();
        // A member who is not the creator also gets the add action; it opens the contact picker
        // for a result.
        Chat.tap(Chat.findText(screen, "添加成员"));
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CreateGroupByMemberActivity.class.getName(), request.intent.getComponent().getClassName());

        CreateGroupByMemberActivity picker = Robolectric.buildActivity(CreateGroupByMemberActivity.class, request.intent).setup().get();
        View list = picker.getWindow().getDecorView();
        // The contact rows load asynchronously; the row lookup from the picker's own test finds
        // the entry for 赵六.
        Account.waitFor(() -> {
            Chat.layout();
            return CreateGroupByMemberActivityTest.row(list, "赵六") != null;
        });
        User.tap(CreateGroupByMemberActivityTest.row(list, "赵六"));
        Chat.layout(); // the selection bar shows
        User.tap(picker.findViewById(R.id.create_group_member_selector_confirm_tv));
        // The result code is checked before the result is passed back to the detail.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "赵六") != null;
        });
        // Only membership is checked, not the position the new id takes.
        assertTrue(Chat.group("PR_1").getJSONArray("members").contains("zhaoliu"));
    }

    /** The group's QR card: the code to join the group, drawn with the group's name. */
    @Test
    public void showsTheGroupCode() {
        signIn("zhangsan");
        GroupDetailActivity detail = openDetail("PR_1", "王五");
        User.tap(detail.findViewById(R.id.chat_groupdetail_qrcode));
        // The QR card is started with a plain startActivity, so it comes from the started queue
        // and not the for-result one.
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(QrcodeShowActivity.class.getName(), open.getComponent().getClassName());

        QrcodeShowActivity qr = Robolectric.buildActivity(QrcodeShowActivity.class, open).setup().get();
        android.widget.ImageView code = qr.findViewById(R.id.activity_qrcode_qrcodeImg);
        // The code image is drawn asynchronously; a non-null drawable shows that it was produced.
        Account.waitFor(() -> code.getDrawable() != null);
        assertEquals("项目组", ((android.widget.TextView) qr.findViewById(R.id.activity_qrcode_name)).getText().toString());
        assertTrue(((android.widget.TextView) qr.findViewById(R.id.activity_qrcode_tip)).getText().toString().endsWith("app扫码加入群组"));
        // The qrcodeStr extra is JSON with a type and Base64 data; flag 0 is Base64.DEFAULT.
        com.alibaba.fastjson.JSONObject card = com.alibaba.fastjson.JSON.parseObject(open.getStringExtra("qrcodeStr"));
        assertEquals("group_info", card.getString("type"));
        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(new String(android.util.Base64.decode(card.getString("data"), 0)));
        // The decoded data names the group, the signed-in creator and the enterprise, the same
        // three fields the join test encodes for its scan.
        assertEquals("PR_1 zhangsan ent1", data.getString("id") + " " + data.getString("uid") + " " + data.getString("entId"));
    }

    /** A member opens the group's detail from its conversation, sees the members and leaves the group. */
    @Test
    public void memberLeavesTheGroup() {
        signIn("lisi");
        // The same path as openDetail, spelled out here so that the conversation activity stays at
        // hand for the final result check.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.ayplatform/conversation/group?targetId=PR_1&title=项目组"));
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, open).setup().get();
        User.tap(chat.findViewById(R.id.chat_action_btn));
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GroupDetailActivity.class.getName(), request.intent.getComponent().getClassName());

        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, request.intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        Account.waitFor(() -> {
            Chat.layout();
            return Chat.findText(screen, "王五") != null;
        });
        assertTrue(Chat.findText(screen, "项目组") != null && Chat.findText(screen, "张三") != null);
        // For a member the exit row offers leaving; for the creator the same row offers
        // dismissing, as the last test checks.
        assertTrue(Chat.findText(screen, "退出当前群组") != null);
        User.tap(detail.findViewById(R.id.chat_groupdetail_exit));
        Chat.layout(); // the dialog shows
        // Leaving is confirmed in a dialog, and tapping its 确定 text sends the request.
        User.tap(Chat.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Account.waitFor(detail::isFinishing);

        assertFalse(Chat.group("PR_1").getJSONArray("members").contains("lisi"));
        // The detail finishes with RESULT_OK; relaying that result to the conversation makes it
        // finish too.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(chat.isFinishing());
    }

    /** The creator dismisses the group: it is gone on the server, so for every member. */
    @Test
    public void creatorDismissesTheGroup() {
        signIn("zhangsan");
        GroupDetailActivity detail = openDetail("PR_1", "王五");
        assertTrue(Chat.findText(detail.getWindow().getDecorView(), "解散当前群组") != null);
        User.tap(detail.findViewById(R.id.chat_groupdetail_exit));
        Chat.layout(); // the dialog shows
        User.tap(Chat.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        Account.waitFor(detail::isFinishing);
        // Dismissing deletes the group record itself, so the lookup returns null.
        assertNull(Chat.group("PR_1"));
    }
}
