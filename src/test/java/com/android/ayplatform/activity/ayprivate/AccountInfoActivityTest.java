/*
 * Checks the account info screen against the server data: it shows the seeded signature, opens the
 * signature screen on a tap, passes that screen's result back by hand, and waits until the server
 * holds the new value.
 */
package com.android.ayplatform.activity.ayprivate;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

    /** The user's fields are shown; the signature is changed on its own screen and saved to the server. */
    @Test
    public void changesTheSignature() {
        Account.login("zhangsan");
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        // Read straight after setup, so this value is shown from the signed-in user's data without
        // waiting for a request.
        assertEquals("好好工作", ((TextView) activity.findViewById(R.id.activity_ayprivate_accountinfo_qianming_tv)).getText().toString());

        User.tap(activity.findViewById(R.id.activity_ayprivate_accountinfo_qianming_linear));
        // The tap starts the signature screen; its intent is used to build that screen and later
        // to match its result.
        Intent signIntent = shadowOf(activity).getNextStartedActivity();
        ModifySignActivity sign = Robolectric.buildActivity(ModifySignActivity.class, signIntent).setup().get();
        ((EditText) sign.findViewById(R.id.activity_ayprivate_modifysign_et)).setText("今天也要加油");
        User.tap(sign.findViewById(R.id.confirm_tv));
        // Robolectric does not carry results between separately built activities, so the signature
        // screen's result is delivered to the account screen by hand.
        shadowOf(activity).receiveResult(signIntent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        // Waits until the server's own data holds the new signature, which proves the save request
        // arrived before the label is checked.
        Account.waitFor(() -> "今天也要加油".equals(Account.user("zhangsan").getString("sign")));

        assertEquals("今天也要加油", ((TextView) activity.findViewById(R.id.activity_ayprivate_accountinfo_qianming_tv)).getText().toString());
    }
}
