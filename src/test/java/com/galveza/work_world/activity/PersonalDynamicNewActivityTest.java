/*
 * Tests of the personal dynamics screens against the backend: a colleague's posts grouped under a
 * year row, removal of the user's only post after deleting it from its detail, and a retry of a
 * failed next page. The list of rows and the list of posts are private, so the tests read the
 * activities' own lists by reflection and poll them while the screens load. The backend is reset
 * once for the class and again after each test.
 */
package com.galveza.work_world.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.entity.User;
import com.galveza.work_world.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import stub.backend.BackendServer;

import static com.android.ayplatform.User.tap;
import static com.galveza.work_world.activity.WorkWorldActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalDynamicNewActivityTest {

    @BeforeClass
    public static void server() {
        // Resetting once before the first test and again after each one means a test's deletions
        // and extra posts never reach the next test.
        BackendServer.start();
        BackendServer.reset();
    }

    @After
    public void seed() {
        BackendServer.reset();
    }

    @Test
    public void showsTheColleagueAndOnlyTheirPostsByYear() throws Exception {
        // A User with no fields set is cached, so the only user id the screen is given is the
        // "userid" extra.
        Cache.put("CacheKey_USER", new User());
        // As the "me" tab and a colleague's card open it: the user's id under "userid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDynamicNewActivity.class)
                .putExtra("userid", "lisi");
        PersonalDynamicNewActivity activity =
                Robolectric.buildActivity(PersonalDynamicNewActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.personal_dynamic_user_name);
        final List<PersonalDynamicNewBean> rows = rows(activity);
        // Waits for both the header name and three rows, one year row and two posts, since they
        // arrive separately.
        waitFor(() -> "李四".equals(name.getText().toString()) && rows.size() == 3);

        // 李四 has two posts, both of 2026: a year row, then the two posts newest first.
        assertEquals("年终总结模板", rows.get(1).getPostItem().getContent());
        // Row 0 is the year row, so the posts start at index 1.
        assertEquals("本周的项目例会改到周四下午三点。", rows.get(2).getPostItem().getContent());
    }

    @Test
    public void aPostDeletedFromItsDetailLeavesTheUsersDynamics() throws Exception {
        // From the main screen: the "me" tab's 我的动态 opens the user's dynamics.
        Account.login("zhangsan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(com.android.ayplatform.R.id.main_tab_menu));
        ShadowLooper.idleMainLooper();
        tap(main.findViewById(com.android.ayplatform.R.id.fragment_home_private_post));
        // The dynamics screen is built from the intent the main screen started, as a user's tap
        // would open it.
        PersonalDynamicNewActivity activity = Robolectric.buildActivity(PersonalDynamicNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final List<PersonalDynamicNewBean> rows = rows(activity);
        final RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.personal_dynamic_new_rcv)).getRecyclerView();
        // Two rows are one year row and the user's one post, and row 1 must also be laid out
        // before it can be tapped.
        waitFor(() -> rows.size() == 2 && list.getLayoutManager().findViewByPosition(1) != null);

        // The user's one post opens in its detail, where the user deletes it and confirms.
        tap(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.item_personal_dynamic_post_time_point_layout));
        // The detail is started for a result, which is how the deletion gets back to this screen.
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        WorkWorldPostDetailActivity detail = Robolectric.buildActivity(WorkWorldPostDetailActivity.class, open.intent).setup().get();
        tap(detail.findViewById(R.id.post_delete_ll));
        ShadowLooper.idleMainLooper();
        // The confirm dialog's buttons are found under buttonLayout, and any Button reading 确定 is
        // tapped.
        ViewGroup buttons = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.buttonLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && "确定".equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                tap(buttons.getChildAt(i));
            }
        }
        assertTrue(detail.isFinishing());

        // The detail's result is handed back by hand, since Robolectric does not pass it between
        // separately built activities.
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // The server is down to two posts, and the rows list is empty, so the year row goes along
        // with the last post of its year.
        waitFor(() -> BackendServer.get().list("workworld", "posts").size() == 2 && rows.isEmpty());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheFootersRetry() throws Exception {
        Account.login("zhangsan");
        // 22 more posts of 李四's, older than the seed's two: a first page of 20 leaves the oldest four.
        JSONArray stored = BackendServer.get().list("workworld", "posts");
        // Copies the first stored post 22 times with ids 50 to 71 and distinct times, so the
        // colleague has 24 posts.
        for (int i = 0; i < 22; i++) {
            // Round-tripping through JSON text makes an independent copy, so setting the id and
            // time leaves the original unchanged.
            JSONObject older = JSON.parseObject(stored.getJSONObject(0).toJSONString());
            older.put("id", 50 + i);
            older.put("originCreateTime", "2026-11-" + (10 + i) + " 09:00:00");
            stored.add(older);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDynamicActivity.class)
                .putExtra("userid", "lisi");
        PersonalDynamicActivity activity = Robolectric.buildActivity(PersonalDynamicActivity.class, intent).setup().get();
        // Reflection reads the private posts list itself, so the polls below see it grow as pages
        // arrive.
        Field f = PersonalDynamicActivity.class.getDeclaredField("posts");
        f.setAccessible(true);
        final List<?> posts = (List<?>) f.get(activity);
        final RecyclerView list = ((AYSwipeRecyclerView) activity.findViewById(R.id.activity_dynamic_login_listview)).getRecyclerView();
        waitFor(() -> posts.size() == 20);

        // The second page fails (the server is down); the footer's 加载出错，点击重试 asks again.
        System.setProperty("stub.maintenance", "true");
        try {
            // Scrolling to the last item and then 10000 px further reaches the end and starts the
            // next-page load.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 10000);
            waitFor(() -> activity.findViewById(com.evdetro.ayswiperefresh.R.id.bottom_loading_error) != null
                    && activity.findViewById(com.evdetro.ayswiperefresh.R.id.bottom_loading_error).isShown());
        } finally {
            System.clearProperty("stub.maintenance");
        }
        // The footer's clickable view is two parents above the error view, so the tap goes there.
        tap((View) activity.findViewById(com.evdetro.ayswiperefresh.R.id.bottom_loading_error).getParent().getParent());
        // 20 from the first page plus the 4 left over gives 24 once the retry succeeds.
        waitFor(() -> posts.size() == 24);
    }

    @SuppressWarnings("unchecked")
    private static List<PersonalDynamicNewBean> rows(PersonalDynamicNewActivity activity) throws Exception {
        Field f = PersonalDynamicNewActivity.class.getDeclaredField("mPersonalDynamicNewBeanList");
        f.setAccessible(true);
        return (List<PersonalDynamicNewBean>) f.get(activity);
    }
}
