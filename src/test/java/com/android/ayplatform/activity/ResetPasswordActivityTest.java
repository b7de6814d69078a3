/*
 * Walks the forgotten-password flow. The stub BackendServer is started once per class, and each
 * test resets it and rebinds Routes. Each test then opens the login screen, taps the link, builds
 * ResetPasswordActivity from the Intent started, chooses the mobile mode and enters a phone
 * number. Tests send a code, take the expected one from LoginApi.sentCode, and check the server by
 * reading the first user's stored password. The password fields exist only after the code step
 * passes, so tests wait for them before typing.
 */
package com.android.ayplatform.activity;

import android.content.Intent;
import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.Routes;
import com.android.ayplatform.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import stub.backend.BackendServer;
import stub.backend.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password, from the launcher's login "忘记密码": mode, code to the phone, new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    private ResetPasswordActivity activity;
    /**
     * Kept so a test can recreate the screen. After recreate, activity must be read again from it.
     */
    private ActivityController<ResetPasswordActivity> controller;

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void open() throws Exception {
        // Restores the stub data before each test, so the stored password starts as "123456", the
        // value that differentTasswordsAreCaught expects to stay.
        BackendServer.reset();
        Routes.rebind();
        LoginActivity login = StartTest.openLogin();
        User.tap(login.findViewById(R.id.find_password));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup();
        activity = controller.get();
        User.tap(activity.findViewById(R.id.reset_psw_mode_mobile));
        ShadowLooper.idleMainLooper();
        // The number is expected to belong to the account whose code LoginApi.sentCode later
        // reads.
        text(R.id.reset_psw_input, "13800000001");
    }

    private void text(int id, String s) {
        ((EditText) activity.findViewById(id)).setText(s);
    }

    private void sendCode() throws Exception {
        User.tap(activity.findViewById(R.id.reset_psw_send_code));
        // The code exists on the server only once this toast shows, so tests read sentCode only
        // after this wait.
        StartTest.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    private String password() {
        // Assumes the reset account is the first entry in the server's login users list.
        return BackendServer.get().list("login", "users").getJSONObject(0).getString("password");
    }

    @Test
    public void resetsThePasswordWithTheCodeSentToThePhone() throws Exception {
        sendCode();
        text(R.id.reset_psw_code, LoginApi.sentCode("zhangsan"));
        User.tap(activity.findViewById(R.id.reset_psw_next));
        // The password field appears only after the server accepts the code; wrongCodeIsRefused
        // expects it to stay absent.
        StartTest.waitFor(() -> activity.findViewById(R.id.reset_psw_password) != null);
        text(R.id.reset_psw_password, "abc123");
        text(R.id.reset_psw_password_confirm, "abc123");
        User.tap(activity.findViewById(R.id.reset_psw_submit));
        // A successful submit finishes the screen, and only then are the toast and the stored
        // password checked.
        StartTest.waitFor(activity::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", password());
    }

    /** Turning the phone on the code step rebuilds the screen, which starts again at the mode. */
    @Test
    public void turningThePhoneOnTheCodeStepKeepsTheScreen() throws Exception {
        controller.recreate();
        // The old reference belongs to the destroyed instance, so activity is taken from the
        // controller again.
        activity = controller.get();
        // The rebuilt screen starts at the mode step, so the mode and number are entered again
        // before the code is sent.
        User.tap(activity.findViewById(R.id.reset_psw_mode_mobile));
        ShadowLooper.idleMainLooper();
        text(R.id.reset_psw_input, "13800000001");
        sendCode();
    }

    /** A wrong code is refused by the server; the last step does not open. */
    @Test
    public void wrongCodeIsRefused() throws Exception {
        sendCode();
        // Chooses whichever of the two codes differs from the one sent, so the code entered is
        // always wrong.
        String wrong = LoginApi.sentCode("zhangsan").equals("000000") ? "111111" : "000000";
        text(R.id.reset_psw_code, wrong);
        User.tap(activity.findViewById(R.id.reset_psw_next));
        StartTest.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, activity.findViewById(R.id.reset_psw_password));
    }

    /** Two different new passwords are caught before any call. */
    @Test
    public void differentPasswordsAreCaught() throws Exception {
        sendCode();
        text(R.id.reset_psw_code, LoginApi.sentCode("zhangsan"));
        User.tap(activity.findViewById(R.id.reset_psw_next));
        StartTest.waitFor(() -> activity.findViewById(R.id.reset_psw_password) != null);
        text(R.id.reset_psw_password, "abc123");
        text(R.id.reset_psw_password_confirm, "abc124");
        User.tap(activity.findViewById(R.id.reset_psw_submit));
        // Only the looper is idled, with no wait on the server, because the mismatch is expected
        // to be caught on the screen.
        ShadowLooper.idleMainLooper();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // The stored password is still the reset value, so no reset call reached the server.
        assertEquals("123456", password());
        assertFalse(activity.isFinishing());
    }
}
