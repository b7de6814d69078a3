/*
 * Checks that AyUserInfo.saveOrUpData keeps the first stored user when a second save with the same
 * first constructor value and a null name is refused, using a DbFlow database initialised before
 * the test.
 */
package com.galveza.db.entity;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AyUserInfoTest {

    @Before
    public void startDatabase() {
        // Must run before the test body, since saveOrUpData and the query both need an initialised
        // FlowManager.
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
    }

    /** An update that the table refuses (a user without a name) leaves the stored user as it was. */
    @Test
    public void saveOrUpDataKeepsTheStoredUserWhenTheUpdateFails() {
        AyUserInfo.saveOrUpData(new AyUserInfo("lisi", "李四", "a.png", "im-lisi"));
        AyUserInfo.saveOrUpData(new AyUserInfo("lisi", null, "b.png", "im-lisi"));

        List<AyUserInfo> all = SQLite.select().from(AyUserInfo.class).queryList();
        assertEquals(1, all.size());
        assertEquals("李四", all.get(0).username);
        // The portrait is checked as well, so the refused update is shown to be dropped as a whole
        // and not only in its name field.
        assertEquals("a.png", all.get(0).portrait);
    }
}
