package com.android.ayplatform.activity.organizationstructure;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.organizationstructure.models.OrganizationStructureEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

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
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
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

    /** The single top node shows opened on its departments; a checked department is what the confirm returns. */
    @Test
    public void choosesADepartment() throws Exception {
        OrganizationStructureActivity activity = Robolectric.buildActivity(OrganizationStructureActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.orgstructure_listview);
        for (int i = 0; i < 600 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getAdapter().getCount());
        android.view.View research = list.getAdapter().getView(2, null, list);
        assertEquals("研发部", ((TextView) research.findViewById(R.id.item_orgstructure_department_or_job_name)).getText().toString());
        research.findViewById(R.id.item_orgstructure_department_or_job_select_layout).performClick();

        activity.findViewById(R.id.orgstructure_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<OrganizationStructureEntity> chosen = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("whiteList");
        assertEquals(1, chosen.size());
        assertEquals("研发部", chosen.get(0).getName());
    }
}
