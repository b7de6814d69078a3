package com.android.ayplatform.activity.organizationstructure;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.chat.ColleagueDetailActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.android.ayplatform.activity.HomePortalFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewOrgActivityTest {

    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /** The organization opens at the enterprise: a department opens a level with its members, a member their card, back the level above. */
    @Test
    public void walksDownTheDepartmentsToAColleague() throws Exception {
        // As the colleague list opens it (NewOrgActivity.getIntent of the signed-in user), for browsing.
        Intent intent = NewOrgActivity.getIntent(RuntimeEnvironment.getApplication(), 1L, "示例企业").putExtra("type", -1);
        NewOrgActivity activity = Robolectric.buildActivity(NewOrgActivity.class, intent).setup().visible().get();
        final RecyclerView top = list(activity);
        Account.waitFor(() -> texts(top).contains("研发部") && texts(top).contains("市场部"));
        assertTrue(!texts(top).contains("张三"));

        User.tap(top.getChildAt(0));
        final RecyclerView research = list(activity);
        Account.waitFor(() -> research != top && texts(research).contains("张三") && texts(research).contains("李四"));
        assertTrue(!texts(research).contains("王五"));
        RecyclerView tips = activity.findViewById(R.id.tips);
        assertEquals(2, tips.getAdapter().getItemCount());

        Thread.sleep(600); // the list takes no second tap within 500 ms
        User.tap(research.getChildAt(1));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColleagueDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("lisi", open.getStringExtra("login_id"));
        assertEquals("李四", open.getStringExtra("name"));

        User.tap(activity.findViewById(R.id.orgstructure_back));
        assertEquals(1, tips.getAdapter().getItemCount());
        assertTrue(!activity.isFinishing());
    }

    /** The list of the level shown last. */
    private static RecyclerView list(NewOrgActivity activity) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        List<Fragment> levels = activity.getSupportFragmentManager().getFragments();
        AYSwipeRecyclerView list = levels.get(levels.size() - 1).getView().findViewById(R.id.org_list);
        return list.getRecyclerView();
    }
}
