/*
 * One Robolectric test runs email binding for a signed-in user. It types an address, asks for a
 * code, waits for the success toast, fills in the code that AccountApi recorded, presses complete,
 * and then checks the stored account's "email".
 */
package com.galveza.component_ayprivate;

import android.content.Intent;
import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.AccountApi;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BindEmailActivityTest {

    /** Account safety opens it; the code mailed to the new address binds it. */
    @Test
    public void bindsTheAddressWithTheMailedCode() {
        Account.login("zhangsan");
        BindEmailActivity activity = Robolectric.buildActivity(BindEmailActivity.class, new Intent().putExtra("bind", "1")).setup().get();
        ((EditText) activity.findViewById(R.id.bind_email_email_address_et)).setText("zs@example.org");
        User.tap(activity.findViewById(R.id.bind_email_get_sms_tv));
        // The answer is shown before the next press, so it cannot cover the toast read below.
        Account.waitFor(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.bind_email_sms_code_et)).setText(AccountApi.sentCode("emailbind", "zs@example.org"));
        User.tap(activity.findViewById(R.id.bind_email_complete_bt));
        // The activity finishing marks the end of the bind, and only then are the toast and the
        // stored email read.
        Account.waitFor(activity::isFinishing);

        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals("zs@example.org", Account.user("zhangsan").getString("email"));
    }
}
