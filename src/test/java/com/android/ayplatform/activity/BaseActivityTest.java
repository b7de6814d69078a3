/*
 * Robolectric tests of BaseActivity. One builds the screen, gives it content and a title, and
 * checks that the head bar shows the title and that tapping its back button finishes the screen.
 * The other fills Cache with login values and the proce Cache list, calls clearShare, and checks
 * which entries go and that the saved login name stays.
 */
package com.android.ayplatform.activity;

import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.config.CacheKey;
import com.android.ayplatform.entiy.ORGDepartment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen shows its title in the head bar, and the bar's back closes it. */
    @Test
    public void headShowsTitleAndBackCloses() {
        // Only create runs here: the content and title are set before start, resume and visible,
        // so the head bar is in the view tree when the screen is laid out.
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).create();
        BaseActivity activity = screen.get();
        activity.setContentView(new TextView(activity), "修改群组名称");
        screen.start().resume().visible();
        // Runs the work posted to the main looper, so the head bar is filled before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals("修改群组名称", ((TextView) activity.findViewById(R.id.base_head_title)).getText().toString());
        // User.tap asserts that the back button is shown, has a size and lies on the screen, so a
        // hidden head bar fails here.
        User.tap(activity.findViewById(R.id.base_head_back));
        assertTrue(activity.isFinishing());
    }

    /** Logging out drops the saved login and the organisation cache, and keeps the login name. */
    @Test
    public void clearShareDropsSavedLogin() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).create().get();
        Cache.put(CacheKey.USER, "user");
        Cache.put(CacheKey.USER_ID, "u1");
        Cache.put(CacheKey.MICRO_SERVICE_TOKEN, "token");
        Cache.put(CacheKey.SAVE_LOGIN_NAME, "zhangsan");
        // A one-element list, so the isEmpty check below proves that clearShare emptied it.
        com.android.ayplatform.proce.Cache.cache = new ArrayList<>(Collections.singletonList(new ORGDepartment()));

        activity.clearShare();

        assertFalse(Cache.contains(CacheKey.USER));
        assertFalse(Cache.contains(CacheKey.USER_ID));
        assertFalse(Cache.contains(CacheKey.MICRO_SERVICE_TOKEN));
        assertEquals("zhangsan", Cache.get(CacheKey.SAVE_LOGIN_NAME));
        assertTrue(com.android.ayplatform.proce.Cache.cache.isEmpty());
    }
}
