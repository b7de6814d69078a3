/*
 * Two Robolectric tests on the colleague card. Before each test the backend is reset, routes are
 * rebound and zhangsan is signed in, so both tests start from the same server data. The first test
 * reaches the card through a praise avatar and toggles the watch switch against the server; the
 * second opens one's own card and follows 编辑 to the profile screen.
 */
package com.galveza.component_chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.Routes;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.galveza.work_world.entity.PostItem;
import com.galveza.work_world.entity.Praise;
import com.galveza.work_world.view.PraiseDetailView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColleagueDetailActivityTest {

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

    /** A praiser's avatar in the work world opens the colleague's card; its watch switch is saved on the server. */
    @Test
    public void praiserCardShowsTheColleagueAndWatches() {
        // A post with one praise, from "lisi", is rendered in a PraiseDetailView that is the whole
        // content of a bare activity; the second argument of update is null.
        Praise praise = new Praise();
        praise.setUserId("lisi");
        praise.setPraiseName("李四");
        praise.setAvatar("http://127.0.0.1:1/lisi.png");
        PostItem post = new PostItem();
        post.setPraise(Collections.singletonList(praise));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PraiseDetailView praises = new PraiseDetailView(screen);
        screen.setContentView(praises);
        praises.update(post, null);
        AdapterView<?> grid = praises.findViewById(com.galveza.work_world.R.id.user_avatar_grid);
        Account.waitFor(() -> {
            // Each check advances the main looper by 20 ms, so the grid gets laid out and creates
            // its avatar child views.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); // a frame passes: the window lays the screen out
            return grid.getChildCount() > 0;
        });
        // The first avatar belongs to the only praiser, so it must open the card for lisi.
        User.tap(grid.getChildAt(0).findViewById(com.galveza.work_world.R.id.user_avatar));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColleagueDetailActivity.class.getName(), open.getComponent().getClassName());

        ColleagueDetailActivity card = Robolectric.buildActivity(ColleagueDetailActivity.class, open).setup().get();
        TextView name = card.findViewById(R.id.chat_colleaguedetail_head_name);
        Account.waitFor(() -> "李四".equals(name.getText().toString()));
        View watch = card.findViewById(R.id.watch_switch);
        assertEquals(View.VISIBLE, card.findViewById(R.id.watch_layout).getVisibility());
        // The switch is pressed once the card has shown the server's watch state (a later answer would set it back),
        // and again once the answer to the first press is handled; each answer is logged under "chat_debug".
        Account.waitFor(() -> ShadowLog.getLogsForTag("chat_debug").size() == 1);
        User.tap(watch);
        Account.waitFor(() -> ShadowLog.getLogsForTag("chat_debug").size() == 2);
        // After the first press, the server's "workworld" data holds "lisi" in its "black" array,
        // and the second press removes it, so both presses change the same server entry.
        assertTrue(BackendServer.get().data("workworld").getJSONArray("black").contains("lisi"));
        User.tap(watch);
        // The second answer is awaited here on the server data, because nothing else marks when it
        // has been handled.
        Account.waitFor(() -> !BackendServer.get().data("workworld").getJSONArray("black").contains("lisi"));
    }

    /** One's own card, opened as the organisation screen opens it, offers 编辑, which opens the profile screen. */
    @Test
    public void ownCardEditsTheProfile() throws Exception {
        // The "login_id" is the signed-in user's own id, the case in which the card shows its 编辑
        // control.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ColleagueDetailActivity.class)
                .putExtra("login_id", "zhangsan").putExtra("name", "张三");
        ColleagueDetailActivity card = Robolectric.buildActivity(ColleagueDetailActivity.class, open).setup().get();
        View edit = card.findViewById(R.id.item_chat_colleaguedetail_content_edit);
        Account.waitFor(() -> edit.getVisibility() == View.VISIBLE);
        User.tap(edit);
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The profile screen's class comes from the intent by name, so this test does not name it;
        // it only checks that the screen does not finish itself during setup.
        Activity screen = Robolectric.buildActivity(Class.forName(profile.getComponent().getClassName()).asSubclass(Activity.class), profile).setup().get();
        assertTrue(!screen.isFinishing());
    }
}
