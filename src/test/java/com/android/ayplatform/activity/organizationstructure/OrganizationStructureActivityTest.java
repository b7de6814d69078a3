package com.android.ayplatform.activity.organizationstructure;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ayplatform.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrganizationStructureActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** The structure shows the organization's top node; tapping it opens its colleagues. */
    @Test
    public void showsTheStructureAndOpensColleagues() throws Exception {
        OrganizationStructureActivity activity = Robolectric.buildActivity(OrganizationStructureActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.orgstructure_listview);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(list.getAdapter().getCount() > 0);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("总公司", ((TextView) row.findViewById(R.id.item_orgstructure_department_or_job_name)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColleaguesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }
}
