/*
 * Exercises the colleague picker for department "2", each test logged in as zhangsan first. Every
 * test builds the activity from an intent carrying the title, id, type, selection flags and white
 * and black lists, then waits on Account.waitFor before it asserts. The first picks one colleague
 * and submits. The second passes a range black list and expects both colleagues hidden. The third
 * passes a chosen colleague that has only an id and expects the name to appear in the choices
 * strip.
 */
package com.android.ayplatform.activity.organizationstructure;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.galveza.work_world.entity.OrgColleaguesEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static com.android.ayplatform.activity.HomePortalFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColleaguesActivityTest {

    @Before
    public void login() {
        // Runs before each test, so every activity here is built with zhangsan logged in.
        Account.login("zhangsan");
    }

    /** A department's colleagues are listed; a tapped one is chosen and the submit returns the choice. */
    @Test
    public void choosesAColleagueOfADepartment() {
        // As the structure opens a department (DepartmentAndRoleFragment), nothing chosen yet.
        Intent intent = new Intent().putExtra("title", "研发部").putExtra("id", "2").putExtra("type", "department")
                .putExtra("isSelect", 0).putExtra("isRadio", false)
                .putParcelableArrayListExtra("whiteList", new ArrayList<>()).putParcelableArrayListExtra("blackList", new ArrayList<>());
        // visible() attaches the window so that rows are laid out and getChildAt can reach them.
        ColleaguesActivity activity = Robolectric.buildActivity(ColleaguesActivity.class, intent).setup().visible().get();
        AYSwipeRecyclerView list = activity.findViewById(R.id.orgstructure_colleagues_listview);
        final RecyclerView rows = list.getRecyclerView();
        // The 王五 check comes after this wait, so its absence is not just an effect of an empty
        // list.
        Account.waitFor(() -> texts(rows).contains("张三") && texts(rows).contains("李四"));
        assertTrue(!texts(rows).contains("王五"));

        // Only attached child views are scanned, so the target row must be on screen; children
        // without a name view, such as a footer, give null and are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.item_orgstructure_colleague_name);
            if (name != null && "李四".equals(name.getText().toString())) User.tap(rows.getChildAt(i));
        }
        User.tap(activity.findViewById(R.id.orgstructure_colleagues_display_submit));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The choice comes back under the same key, whiteList, that passed in the empty initial
        // choice.
        List<OrgColleaguesEntity> chosen = shadow.getResultIntent().getParcelableArrayListExtra("whiteList");
        assertEquals(1, chosen.size());
        // getName() returns a list, so the first element is compared.
        assertEquals("李四", chosen.get(0).getName().get(0));
        // The default of false makes this fail when the extra is missing.
        assertTrue(shadow.getResultIntent().getBooleanExtra("clickSubmit", false));
    }

    /** A department whose colleagues are all outside the caller's range opens with an empty list. */
    @Test
    public void showsNoColleaguesWhenAllAreOutOfRange() {
        ArrayList<OrgColleaguesEntity> outOfRange = new ArrayList<>();
        // Ids zhangsan and lisi belong to the two names that are checked as absent below.
        for (String id : new String[]{"zhangsan", "lisi"}) {
            OrgColleaguesEntity colleague = new OrgColleaguesEntity();
            colleague.setId(id);
            colleague.setParentId("2");
            colleague.setType("user");
            outOfRange.add(colleague);
        }
        Intent intent = new Intent().putExtra("title", "研发部").putExtra("id", "2").putExtra("type", "department")
                .putExtra("isSelect", 0).putExtra("isRadio", false)
                .putParcelableArrayListExtra("whiteList", new ArrayList<>()).putParcelableArrayListExtra("blackList", new ArrayList<>())
                .putParcelableArrayListExtra("rangeBlackList", outOfRange);
        ColleaguesActivity activity = Robolectric.buildActivity(ColleaguesActivity.class, intent).setup().visible().get();
        AYSwipeRecyclerView list = activity.findViewById(R.id.orgstructure_colleagues_listview);
        // The wait is on refreshing ending, not on a text appearing, because the expected outcome
        // is an absence and a text wait would time out.
        Account.waitFor(() -> !list.isRefreshing());
        assertTrue(!texts(list.getRecyclerView()).contains("张三") && !texts(list.getRecyclerView()).contains("李四"));
    }

    /** A chosen colleague handed over by id only (no name yet) is named in the strip of choices once the user info comes. */
    @Test
    public void aChosenColleagueWithoutANameIsNamedInTheStrip() {
        // Only the id, parent and type are set, with no name, so any name shown must come from the
        // fetched user info.
        OrgColleaguesEntity chosen = new OrgColleaguesEntity();
        chosen.setId("lisi");
        chosen.setParentId("2");
        chosen.setType("member");
        ArrayList<OrgColleaguesEntity> whiteList = new ArrayList<>();
        whiteList.add(chosen);
        Intent intent = new Intent().putExtra("title", "研发部").putExtra("id", "2").putExtra("type", "department")
                .putExtra("isSelect", 0).putExtra("isRadio", false)
                .putParcelableArrayListExtra("whiteList", whiteList).putParcelableArrayListExtra("blackList", new ArrayList<>());
        ColleaguesActivity activity = Robolectric.buildActivity(ColleaguesActivity.class, intent).setup().visible().get();
        android.view.View strip = activity.findViewById(R.id.orgstructure_colleagues_display_scroolview);
        // The strip is searched, not the list, so the name has to reach the choices strip itself.
        Account.waitFor(() -> texts(strip).contains("李四"));
    }
}
