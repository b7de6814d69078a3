/*
 * Tests the organization structure screen with zhangsan logged in. shown waits until the list has
 * more than two laid-out rows, and name reads a row's name text. One test checks that the top node
 * is at row 0 and that tapping it starts ColleaguesActivity with id "1". The other checks that
 * three rows show, checks the department at row 1, confirms, and expects that single department
 * back in whiteList.
 */
package com.android.ayplatform.activity.organizationstructure;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrganizationStructureActivityTest {

    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /** The structure shows the organization's top node; tapping it opens its colleagues. */
    @Test
    public void showsTheStructureAndOpensColleagues() {
        OrganizationStructureActivity activity = Robolectric.buildActivity(OrganizationStructureActivity.class, new Intent()).setup().visible().get();
        ListView list = shown(activity);
        assertEquals("总公司", name(list, 0));

        User.tapItem(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColleaguesActivity.class.getName(), next.getComponent().getClassName());
        // The top node's id is what ColleaguesActivity receives.
        assertEquals("1", next.getStringExtra("id"));
    }

    /** The single top node shows opened on its departments; a checked department is what the confirm returns. */
    @Test
    public void choosesADepartment() {
        OrganizationStructureActivity activity = Robolectric.buildActivity(OrganizationStructureActivity.class, new Intent()).setup().visible().get();
        ListView list = shown(activity);
        // Three rows: the top node opened on its two departments.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("研发部", name(list, 1));
        // This taps the row's select control rather than the row, which checks the department
        // instead of opening its colleagues.
        User.tap(list.getChildAt(1).findViewById(R.id.item_orgstructure_department_or_job_select_layout));

        User.tap(activity.findViewById(R.id.orgstructure_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<OrganizationStructureEntity> chosen = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("whiteList");
        assertEquals(1, chosen.size());
        assertEquals("研发部", chosen.get(0).getName());
    }

    /** The structure's list once its rows are laid out. */
    private static ListView shown(OrganizationStructureActivity activity) {
        ListView list = activity.findViewById(R.id.orgstructure_listview);
        // ListView children are only the laid-out rows; the three expected rows give 3 > 2, so
        // this waits for the full list rather than just the top node.
        Account.waitFor(() -> list.getChildCount() > 2);
        return list;
    }

    private static String name(ListView list, int position) {
        // position is a child index, which matches the adapter position only while the list is not
        // scrolled.
        return ((TextView) list.getChildAt(position).findViewById(R.id.item_orgstructure_department_or_job_name)).getText().toString();
    }
}
