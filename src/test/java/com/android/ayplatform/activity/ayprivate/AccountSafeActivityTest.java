/*
 * Checks the account security screen: it loads the bound phone and two-step state from the server,
 * then a tap on the phone row opens the binding screen with a bind flag.
 */
package com.android.ayplatform.activity.ayprivate;

import android.content.Intent;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    /** The user's bound phone (masked) and two-step state come from the server; a row opens its screen. */
    @Test
    public void showsTheAccountAndOpensBindPhone() {
        Account.login("zhangsan");
        AccountSafeActivity activity = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        TextView phone = activity.findViewById(R.id.ayprivate_phone_tv);
        // The seeded number is shown masked, with its middle four digits hidden; it arrives from a
        // request, so it is polled for.
        Account.waitFor(() -> "138****0001".equals(phone.getText().toString()));
        assertEquals("未开启", ((TextView) activity.findViewById(R.id.ayprivate_two_validate_tip_tv)).getText().toString());

        User.tap(activity.findViewById(R.id.ayprivate_bind_phone_layout));
        // Runs any posted work left by the tap before reading the started intent.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The binding screen reads this flag as a string extra, so "1" is compared as a string.
        assertEquals("1", next.getStringExtra("bind"));
    }
}
