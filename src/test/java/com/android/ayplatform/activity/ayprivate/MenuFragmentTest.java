package com.android.ayplatform.activity.ayprivate;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.LoginActivity;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.view.ItemMenuView;
import com.altano.base.cache.Cache;
import com.galveza.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab of the main screen: the signed-in user's card, account safety, clear cache, log out. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    private MainActivity main;

    @Before
    public void open() {
        Account.login("zhangsan");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User.tap(main.findViewById(R.id.main_tab_menu));
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUserAndOpensAccountSafety() {
        assertEquals("张三", text(R.id.item_private_head_name));
        assertEquals("示例企业", text(R.id.item_private_head_company));
        User.tap(main.findViewById(R.id.fragment_home_private_account));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountSafeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Clear cache empties the app's folder and shows the size left. */
    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        File cached = new File(FileUtil.getAppPath(main.getApplication()), "cache_user");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        User.tap(main.findViewById(R.id.fragment_home_private_cache));
        ItemMenuView cache = (ItemMenuView) main.findViewById(R.id.fragment_home_private_cache);
        Account.waitFor(() -> cache.getLabelView().getText().toString().startsWith("清除缓存 ("));
        assertFalse(cached.exists());
        assertEquals("清除缓存 (0K)", cache.getLabelView().getText().toString());
    }

    /** Log out asks first; confirmed, the user is forgotten and the login screen opens. */
    @Test
    public void logOutReturnsToLogin() {
        User.tap(main.findViewById(R.id.fragment_home_private_logout));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.buttonLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof Button && "确定".equals(((Button) b).getText().toString())) User.tap(b);
        }
        ShadowLooper.idleMainLooper();
        assertNull(Cache.get("CacheKey_USER"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
