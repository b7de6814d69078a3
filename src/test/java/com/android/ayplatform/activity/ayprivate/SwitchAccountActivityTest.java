/*
 * A Robolectric test that follows the path from the menu tab through account safety to the account
 * switch screen. Robolectric does not start activities itself, so each next screen is built from
 * the intent the previous one started. After the trusted account is picked, the test checks two
 * things: the backend's current login, and the menu tab of a newly built MainActivity showing the
 * switched-to user. The static text helper reads a TextView's text from any activity.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountActivityTest {

    /**
     * Casts the found view to TextView; a missing id throws NullPointerException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 我的 → 帐号与安全 → 切换帐号: the account trusted to the user is listed; picking it, the me tab shows that user. */
    @Test
    public void switchesToATrustedAccountFromTheMeTab() {
        Account.login("zhangsan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        User.tap(main.findViewById(R.id.main_tab_menu));
        ShadowLooper.idleMainLooper();
        User.tap(main.findViewById(R.id.fragment_home_private_account));
        // Builds the account safety screen from the intent that the menu tab's tap started.
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        User.tap(safe.findViewById(R.id.ayprivate_switch_account_layout));
        SwitchAccountActivity activity = Robolectric.buildActivity(SwitchAccountActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.switch_account_rcv);
        // Waits until both rows of the list exist as child views, so they can be searched.
        Account.waitFor(() -> list.getChildCount() == 2);
        View trusted = null;
        // Matches rows by their name text; if several rows matched, the last one would be kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("李四".equals(((TextView) list.getChildAt(i).findViewById(R.id.item_switch_account_name_tv)).getText().toString())) {
                trusted = list.getChildAt(i);
            }
        }
        assertNotNull(trusted);
        User.tap((View) trusted.findViewById(R.id.item_switch_account_header_iv).getParent());
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // take it below.
        Account.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The backend's login data records the switched account as current.
        assertEquals("lisi", BackendServer.get().data("login").getString("current"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A fresh MainActivity is built from the started intent and its menu tab opened, to read
        // the header as the switched user sees it.
        MainActivity switched = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        User.tap(switched.findViewById(R.id.main_tab_menu));
        ShadowLooper.idleMainLooper();
        assertEquals("李四", text(switched, R.id.item_private_head_name));
        assertEquals("示例企业", text(switched, R.id.item_private_head_company));
        assertEquals("研发部", text(switched, R.id.item_private_head_role));
        // The sign line is empty for this account.
        assertEquals("", text(switched, R.id.item_private_head_sign));
    }
}
