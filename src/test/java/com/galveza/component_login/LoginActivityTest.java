/*
 * Robolectric tests run the login screen against a backend that is reset before each test, after
 * routes are rebound and a fresh LoginActivity has been given 2 s of main-looper time. The field
 * login is the screen that the helpers act on: signIn fills the user and password fields and taps
 * login, and started waits for the next started intent. The tests cover a good password, a
 * two-step account with an SMS code, an empty password, and a QQ sign-in that first binds the
 * openid and then signs in with no password; that last test replaces login twice along the way.
 */
package com.galveza.component_login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.Routes;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.VertificationActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;
import stub.backend.LoginApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login of the route /login/LoginActivity: password, then the SMS second step for accounts that ask for it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Assigning an AuthBindActivity to this field compiles only because AuthBindActivity is a
     * subtype of LoginActivity, so signIn works on either screen.
     */
    private LoginActivity login;

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void open() {
        BackendServer.reset();
        Routes.rebind();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Advances the main looper's clock by 2 s and runs every task due in that time, so delayed
        // startup work is done before the test types.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /**
     * Relies on the current screen having views with the ids cardNumAuto, Pass and login.
     */
    private void signIn(String user, String password) {
        ((EditText) login.findViewById(R.id.cardNumAuto)).setText(user);
        ((EditText) login.findViewById(R.id.Pass)).setText(password);
        com.android.ayplatform.User.tap(login.findViewById(R.id.login));
    }

    /**
     * Checks the given activity's shadow first and then the application's, because a start can be
     * recorded on either one; between checks it sleeps 20 ms and advances the looper 100 ms, fails
     * after 30 s, and consumes the intent it returns.
     */
    private Intent started(Activity from) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void goodPasswordOpensTheMainScreen() throws Exception {
        signIn("zhangsan", "123456");
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        // A successful login leaves the signed-in User in the cache under "CacheKey_USER"; here
        // its real name is 张三.
        assertEquals("张三", ((User) Cache.get("CacheKey_USER")).getRealName());
    }

    /** An account with two-step validation gets an SMS code; the right code ends the login on the main screen. */
    @Test
    public void twoStepAccountEntersTheSmsCode() throws Exception {
        signIn("lisi", "abc123");
        Intent verify = started(login);
        assertEquals(VertificationActivity.class.getName(), verify.getComponent().getClassName());
        VertificationActivity v = Robolectric.buildActivity(VertificationActivity.class, verify).setup().get();
        // The code request's answer (the phone it went to) is shown before the next press, so it cannot come later.
        Account.waitFor(() -> "13800000002".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) v.findViewById(R.id.activity_vertification_code_edit)).setText(LoginApi.sentCode("lisi"));
        com.android.ayplatform.User.tap(v.findViewById(R.id.activity_vertification_sendcode));
        Account.waitFor(v::isFinishing);
        // The verification screen ends with RESULT_OK and finishes itself.
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        // The two screens were built apart, so the result is handed to the login screen by hand,
        // with the same intent it started; only after that does the login go on to the main
        // screen.
        shadowOf(login).receiveResult(verify, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void emptyPasswordIsCaught() {
        // An empty password is caught on the device: a toast appears, the button stays enabled and
        // no user is cached.
        signIn("zhangsan", "");
        ShadowLooper.idleMainLooper();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login).isEnabled());
        assertNull(Cache.get("CacheKey_USER"));
    }

    /**
     * QQ sign-in: the platform's profile (the sign-in stand-in) has no account yet, so 绑定 asks for a user's password and
     * binds the openid to that user; the next QQ sign-in opens the main screen as that user, with no password.
     */
    @Test
    public void qqSignInBindsTheOpenidThenSignsIn() throws Exception {
        // The QQ button is tapped only once it is shown.
        Account.waitFor(() -> login.findViewById(R.id.login_qq).isShown());
        com.android.ayplatform.User.tap(login.findViewById(R.id.login_qq));
        Intent bind = started(login);
        assertEquals(AuthBindActivity.class.getName(), bind.getComponent().getClassName());
        login = Robolectric.buildActivity(AuthBindActivity.class, bind).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        signIn("wangwu", "wangwu1");
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());

        // Clearing the cached user and building a new login screen makes the second QQ sign-in
        // start signed out.
        Cache.put("CacheKey_USER", null);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Account.waitFor(() -> login.findViewById(R.id.login_qq).isShown());
        com.android.ayplatform.User.tap(login.findViewById(R.id.login_qq));
        // No password is typed here, and the cached real name 王五 shows that the openid now signs
        // in as wangwu.
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("王五", ((User) Cache.get("CacheKey_USER")).getRealName());
    }
}
