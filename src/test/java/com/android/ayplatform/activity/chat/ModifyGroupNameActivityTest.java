/*
 * Robolectric tests of the group rename screen, opened with group_name and group_id extras,
 * against a stub backend reset before each test. One test saves a new name, then checks the result
 * intent, the server record and the IM's cached group info. The other checks that an over-long
 * name leaves the screen open and the server unchanged.
 */
package com.android.ayplatform.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.ayplatform.R;

import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyGroupNameActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void seed() {
        BackendServer.reset();
    }

    /** The group detail opens the screen with the group; the user types a new name and saves it. */
    @Test
    public void renamesTheGroupOnTheServer() {
        Intent intent = new Intent().putExtra("group_name", "项目组").putExtra("group_id", "PR_1");
        ActivityController<ModifyGroupNameActivity> c = Robolectric.buildActivity(ModifyGroupNameActivity.class, intent).setup();
        ModifyGroupNameActivity a = c.get();
        ((EditText) a.findViewById(R.id.activity_modify_groupname_content)).setText("周会小组");
        // The header's action view submits; the save completes asynchronously, so the test waits
        // for the screen to finish.
        User.tap(a.findViewById(R.id.base_head_doing));
        Account.waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The new name goes back to the caller under the discussName extra.
        assertEquals("周会小组", shadowOf(a).getResultIntent().getStringExtra("discussName"));
        assertEquals("周会小组", Chat.group("PR_1").getString("groupName"));
        // The IM's cached group info carries the new name as well.
        assertEquals("周会小组", RongUserInfoManager.getInstance().getGroupInfo("PR_1").getName());
    }

    /** A name over ten characters is refused before any call. */
    @Test
    public void refusesALongName() {
        Intent intent = new Intent().putExtra("group_name", "项目组").putExtra("group_id", "PR_1");
        ModifyGroupNameActivity a = Robolectric.buildActivity(ModifyGroupNameActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.activity_modify_groupname_content)).setText("一二三四五六七八九十十一");
        User.tap(a.findViewById(R.id.base_head_doing));
        // Idling the main looper runs any posted work before the test checks that nothing finished
        // the screen.
        ShadowLooper.idleMainLooper();

        assertTrue(!a.isFinishing());
        // The server still holds the original name, so no rename call went through.
        assertEquals("项目组", Chat.group("PR_1").getString("groupName"));
    }
}
