package com.android.ayplatform.activity.organizationstructure;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.android.ayplatform.R;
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
        Account.waitFor(() -> texts(top).contains("销售部") && texts(top).contains("研发部"));
        assertTrue(!texts(top).contains("张三"));

        top.getChildAt(0).performClick();
        final RecyclerView sales = list(activity);
        Account.waitFor(() -> sales != top && texts(sales).contains("张三") && texts(sales).contains("李四"));
        assertTrue(!texts(sales).contains("王五"));
        RecyclerView tips = activity.findViewById(R.id.tips);
        assertEquals(2, tips.getAdapter().getItemCount());

        Thread.sleep(600); // the list takes no second tap within 500 ms
        sales.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColleagueDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("u2", open.getStringExtra("login_id"));
        assertEquals("李四", open.getStringExtra("name"));

        activity.findViewById(R.id.orgstructure_back).performClick();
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
