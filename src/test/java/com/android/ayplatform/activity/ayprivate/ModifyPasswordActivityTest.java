/*
 * Robolectric tests of ModifyPasswordActivity for a logged-in account. The type helper fills the
 * three password fields and calls confirm directly. Each test then checks the toast, whether the
 * activity finishes, and the password the backend holds for the account, read through
 * Account.user. The stored password starts as 123456, and the refusal tests check that it is
 * unchanged.
 */
package com.android.ayplatform.activity.ayprivate;

import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {

    private ModifyPasswordActivity activity;

    @Before
    public void open() {
        Account.login("zhangsan");
        activity = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
    }

    /**
     * Fills the old, new and repeated password in that order, then calls confirm directly with
     * null in place of a tapped view.
     */
    private void type(String old, String password, String again) {
        ((EditText) activity.findViewById(R.id.oldpwd)).setText(old);
        ((EditText) activity.findViewById(R.id.newpwd)).setText(password);
        ((EditText) activity.findViewById(R.id.newpwdagain)).setText(again);
        activity.confirm(null);
    }

    /** The account safety screen opens it; the new password is saved and the user goes back to the login. */
    @Test
    public void changesThePasswordThenBackToLogin() {
        type("123456", "654321", "654321");
        // Success is awaited through the activity finishing, which happens only after the server
        // answers.
        Account.waitFor(activity::isFinishing);

        // The backend's stored password for the account is now the new one.
        assertEquals("654321", Account.user("zhangsan").getString("password"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A wrong old password is refused by the server and shown; nothing changes. */
    @Test
    public void refusesAWrongOldPassword() {
        type("000000", "654321", "654321");
        // The server's refusal arrives as the toast text, so the test waits on the toast; the
        // activity stays open and cannot be waited on.
        Account.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("123456", Account.user("zhangsan").getString("password"));
        assertFalse(activity.isFinishing());
    }

    /** Two different new passwords are refused before any call and the two fields are emptied. */
    @Test
    public void refusesDifferentNewPasswords() {
        // The two new passwords differ only in the last digit, so the check fails on the device.
        type("123456", "654321", "654322");
        // Only one idle of the main looper is needed: no server call is expected, so there is
        // nothing to wait on.
        ShadowLooper.idleMainLooper();

        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Only the first new-password field is checked for being emptied.
        assertEquals("", ((EditText) activity.findViewById(R.id.newpwd)).getText().toString());
        assertEquals("123456", Account.user("zhangsan").getString("password"));
    }
}
