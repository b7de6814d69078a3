/*
 * Robolectric tests of the menu tab of MainActivity. Before each test, open() logs an account in,
 * builds a fresh activity and taps the menu tab. Each test then drives the screen through User.tap
 * and reads back views, started intents, the Cache, the DBFlow AyCallUser table or the window
 * manager's views. Asynchronous work is awaited with Account.waitFor, or drained with
 * ShadowLooper.idleMainLooper, before asserting. The last test sets a system property and builds
 * its own MainActivity, clearing the property in a finally block so later tests run without it.
 */
package com.android.ayplatform.activity.ayprivate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.LoginActivity;
import com.android.ayplatform.activity.AppForcedUpgradeActivity;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.utils.WindowUtils;
import com.android.ayplatform.view.ItemMenuView;
import com.altano.base.cache.Cache;
import com.galveza.utils.FileUtil;
import com.galveza.work_world.entity.AyCallUser;
import com.galveza.work_world.entity.AyCallUser_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab of the main screen: the signed-in user's card, account safety, clear cache, log out. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /**
     * Built anew by open() before every test; the tests find all their views through it.
     */
    private MainActivity main;

    @Before
    public void open() {
        // The account is logged in before the activity is built, so the screen starts with a
        // signed-in user to show.
        Account.login("zhangsan");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User.tap(main.findViewById(R.id.main_tab_menu));
        // Runs the work posted by the tab tap, so the tab's views are filled before any test reads
        // them.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Assumes the view with that id is a TextView: a missing id throws NullPointerException and a
     * view of another type throws ClassCastException.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInUserAndOpensAccountSafety() {
        assertEquals("张三", text(R.id.item_private_head_name));
        assertEquals("示例企业", text(R.id.item_private_head_company));
        User.tap(main.findViewById(R.id.fragment_home_private_account));
        // getNextStartedActivity returns, and removes from the queue, the oldest intent this
        // activity started; here it is expected to be the account safety screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountSafeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Clear cache empties the app's folder and shows the size left. */
    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        // The file goes in the folder that FileUtil.getAppPath gives, and mkdirs creates that
        // folder when a fresh test has none yet.
        File cached = new File(FileUtil.getAppPath(main.getApplication()), "cache_user");
        cached.getParentFile().mkdirs();
        // Writes 4096 zero bytes, so the folder has content to clear.
        Files.write(cached.toPath(), new byte[4096]);
        User.tap(main.findViewById(R.id.fragment_home_private_cache));
        ItemMenuView cache = (ItemMenuView) main.findViewById(R.id.fragment_home_private_cache);
        // Waits for the label to gain its size suffix, which marks clearing as done; only then are
        // the file and the size checked.
        Account.waitFor(() -> cache.getLabelView().getText().toString().startsWith("清除缓存 ("));
        assertFalse(cached.exists());
        // After clearing, the size left reads 0K.
        assertEquals("清除缓存 (0K)", cache.getLabelView().getText().toString());
    }

    /** Log out asks first; confirmed, the user is forgotten and the login screen opens. */
    @Test
    public void logOutReturnsToLogin() {
        User.tap(main.findViewById(R.id.fragment_home_private_logout));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picks the button labelled 确定 out of the dialog's button row by its text; any other
        // button in the row is left untapped.
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.buttonLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof Button && "确定".equals(((Button) b).getText().toString())) User.tap(b);
        }
        // Runs the work posted by the confirm before the checks.
        ShadowLooper.idleMainLooper();
        // The cached user under CacheKey_USER is gone, the activity is finishing, and the login
        // screen is the next started activity.
        assertNull(Cache.get("CacheKey_USER"));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * 来电显示 on: the colleagues' numbers come from the server into the phone's table, and a ringing call (the system's
     * broadcast) shows the caller's name over the screen.
     */
    @Test
    public void callerDisplayShowsTheColleaguesName() {
        // Overlay permission is granted first, because the caller's name is drawn in a window over
        // the screen.
        ShadowSettings.setCanDrawOverlays(true);
        User.tap(main.findViewById(R.id.menu_call_switch));
        // Switching the feature on fetches the colleagues' numbers; the test waits until the row
        // for the number it will ring with is in the AyCallUser table.
        Account.waitFor(() -> new Select().from(AyCallUser.class).where(AyCallUser_Table.phone.is("13800000002")).querySingle() != null);

        TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The telephony shadow is put in the ringing state with the number, and the phone-state
        // broadcast is then sent with the same number as its extra.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000002");
        main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000002"));
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        // Collects the text of every TextView added to the window manager, which is where an
        // overlay window appears.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof TextView) shown.add(((TextView) v).getText().toString());
        }
        // The popup is hidden before the assertion, so the overlay does not outlive this test even
        // when the check fails.
        WindowUtils.hidePopupWindow();
        // The list of shown texts is the failure message, so a miss prints what was on screen.
        assertTrue(shown.toString(), shown.contains("李四"));
    }

    /** A client older than the server asks for is sent to the forced upgrade, with the server's words. */
    @Test
    public void anOutdatedClientMustUpgrade() {
        // The value 7.0 is the version quoted in the expected message. The property is set before
        // the new activity is built and cleared in finally, so other tests run with it unset.
        System.setProperty("stub.minVersion", "7.0");
        try {
            // A second MainActivity is built because the one from open() was created before the
            // property was set.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            User.tap(again.findViewById(R.id.main_tab_menu));
            // A one-element array lets the lambda hand the matched intent out, since a lambda can
            // only change the contents of an effectively final local.
            Intent[] next = new Intent[1];
            // Each poll pops one intent from the application's queue until one for the forced
            // upgrade screen appears; any other intent taken on the way is dropped.
            Account.waitFor(() -> (next[0] = shadowOf(again.getApplication()).getNextStartedActivity()) != null
                    && next[0].getComponent().getClassName().equals(AppForcedUpgradeActivity.class.getName()));
            // The server's message travels in the app_forced_upgrade_msg extra.
            assertEquals("当前版本过低，请升级到 7.0 或以上版本后使用", next[0].getStringExtra("app_forced_upgrade_msg"));
        } finally {
            System.clearProperty("stub.minVersion");
        }
    }
}
