package com.galveza.work_world.activity;

import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.work_world.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WorkworldTalkingActivityTest {

    @Test
    public void aPostOfOnlySpacesAndLineBreaksIsNotSent() {
        User user = new User();
        user.setUserId("zhangsan");
        Cache.put("CacheKey_USER", user);
        WorkworldTalkingActivity write = Robolectric.buildActivity(WorkworldTalkingActivity.class).setup().get();
        write.inputText.setText("  \n ");
        write.findViewById(R.id.head_right_doing).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(write.isFinishing());
        assertEquals("发送内容不能为空!", ShadowToast.getTextOfLatestToast());
    }
}
