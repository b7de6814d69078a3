/*
 * Robolectric tests of AyGroup.saveOrUpData against a DbFlow database that is initialised before
 * each test. One test saves a group and then saves it again under the same group id with a new
 * name and avatar, and expects the one row to be updated in place. The other expects an update the
 * table refuses to leave the stored row unchanged.
 */
package com.galveza.db.entity;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AyGroupTest {

    @Before
    public void startDatabase() {
        // Runs before every test, so each test's saves and queries reach an initialised database.
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    /**
     * Builds an unsaved group with only its id and name set; every other field keeps its default,
     * so the first test sets the avatar itself.
     */
    private static AyGroup group(String groupId, String name) {
        AyGroup group = new AyGroup();
        group.setGroupId(groupId);
        group.setGroupName(name);
        return group;
    }

    @Test
    public void saveOrUpDataStoresAGroupThenUpdatesItsRow() {
        AyGroup.saveOrUpData(group("g1", "Sales"));
        AyGroup stored = new Select().from(AyGroup.class).where(AyGroup_Table.groupId.is("g1")).querySingle();
        // A positive id shows the first save wrote a real row, and that id is compared again after
        // the update.
        assertTrue(stored.id > 0);

        AyGroup renamed = group("g1", "Sales East");
        renamed.setGroupAvatar("a.png");
        AyGroup.saveOrUpData(renamed);

        List<AyGroup> all = SQLite.select().from(AyGroup.class).queryList();
        assertEquals(1, all.size());
        // The same id as the first save shows the second call updated the existing row rather than
        // deleting it and inserting a new one.
        assertEquals(stored.id, all.get(0).id);
        assertEquals("Sales East", all.get(0).getGroupName());
        assertEquals("a.png", all.get(0).getGroupAvatar());
    }

    /** An update that the table refuses (a group without a name) leaves the stored group as it was. */
    @Test
    public void saveOrUpDataKeepsTheStoredGroupWhenTheUpdateFails() {
        AyGroup.saveOrUpData(group("g1", "Sales"));
        AyGroup.saveOrUpData(group("g1", null));

        List<AyGroup> all = SQLite.select().from(AyGroup.class).queryList();
        assertEquals(1, all.size());
        assertEquals("Sales", all.get(0).getGroupName());
    }
}
