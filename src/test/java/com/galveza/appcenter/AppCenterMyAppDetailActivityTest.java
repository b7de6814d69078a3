package com.galveza.appcenter;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.ayplatform.activity.ayprivate.Account;
import com.galveza.appcenter.models.AppCenterAppItemEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppCenterMyAppDetailActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** An app's detail lists its menu groups and their entries, without hidden entries and the dashboard. */
    @Test
    public void listsTheMenusOfTheApp() {
        Intent intent = new Intent().putExtra("id", "a1").putExtra("name", "人事管理");
        AppCenterMyAppDetailActivity activity = Robolectric.buildActivity(AppCenterMyAppDetailActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.workbench_myapp_detail_expandablelistview);
        Account.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("员工", ((AppCenterAppItemEntity) adapter.getGroup(0)).getName());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("请假申请", ((AppCenterAppItemEntity) adapter.getChild(0, 0)).getName());
        assertEquals("出差申请", ((AppCenterAppItemEntity) adapter.getChild(0, 1)).getName());
    }
}
