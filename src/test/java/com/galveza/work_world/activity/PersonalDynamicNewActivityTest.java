package com.galveza.work_world.activity;

import android.content.Intent;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.work_world.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stub.backend.BackendServer;

import static com.galveza.work_world.activity.WorkWorldActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonalDynamicNewActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void showsTheColleagueAndOnlyTheirPostsByYear() throws Exception {
        Cache.put("CacheKey_USER", new User());
        // As the "me" tab and a colleague's card open it: the user's id under "userid".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDynamicNewActivity.class)
                .putExtra("userid", "lisi");
        PersonalDynamicNewActivity activity =
                Robolectric.buildActivity(PersonalDynamicNewActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.personal_dynamic_user_name);
        final List<PersonalDynamicNewBean> rows = rows(activity);
        waitFor(() -> "李四".equals(name.getText().toString()) && rows.size() == 3);

        // 李四 has two posts, both of 2026: a year row, then the two posts newest first.
        assertEquals("年终总结模板", rows.get(1).getPostItem().getContent());
        assertEquals("本周的项目例会改到周四下午三点。", rows.get(2).getPostItem().getContent());
    }

    @SuppressWarnings("unchecked")
    private static List<PersonalDynamicNewBean> rows(PersonalDynamicNewActivity activity) throws Exception {
        Field f = PersonalDynamicNewActivity.class.getDeclaredField("mPersonalDynamicNewBeanList");
        f.setAccessible(true);
        return (List<PersonalDynamicNewBean>) f.get(activity);
    }
}
