/*
 * Drives the wallet screens under Robolectric against an in-process backend whose data the tests
 * read and change directly through BackendServer.get().data("rylib").getJSONObject("wallets"). The
 * server starts once per class, and before each test its data is reset and the IM client connects
 * with a user token, so every test starts signed in on the same data. Robolectric only records
 * started intents, so each test builds the next activity itself from the intent the previous
 * screen started. Results that arrive later are awaited with waitFor, which polls a condition and
 * drains the main looper. Taps that follow another tap within a short time are first spaced out by
 * pause.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.android.ayplatform.User;
import com.velnetor.rylib.JrmfClient;
import com.velnetor.rylib.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import io.rong.imlib.RongIMClient;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet from the "me" tab: secure settings, pay password, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Runs once for the class; each test resets the same server's data instead of starting it
     * again.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signIn() {
        // Drops what earlier tests wrote. Without this, a password saved in one test would already
        // be there in the next, and the set-password row checked later would never show.
        BackendServer.reset();
        RongIMClient.init(RuntimeEnvironment.getApplication());
        // The token picks whose wallet the screens load. The tests read the matching key under
        // "wallets", and identityComesBeforePayPassword connects again to switch users.
        RongIMClient.getInstance().connect("im-token-zhangsan", null);
    }

    /** The wallet opens on the secure settings; a user without a pay password sets one there. */
    @Test
    public void walletSetsPayPassword() throws Exception {
        // A bare activity stands in for the menu. intentWallet only starts an intent, which
        // Robolectric records without launching, so the next line fetches it.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        JrmfClient.intentWallet(menu);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        SecureSettingActivity settings = Robolectric.buildActivity(SecureSettingActivity.class, intent).setup().get();
        View setPwd = settings.findViewById(R.id.rl_set_pwd);
        // The settings screen learns the user's state after it opens, so the set row becomes
        // visible only once that answer is in.
        waitFor(() -> setPwd.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, settings.findViewById(R.id.rl_update_pwd).getVisibility());

        User.tap(setPwd);
        Intent next = shadowOf(settings).getNextStartedActivity();
        SetPayPwdActivity set = Robolectric.buildActivity(SetPayPwdActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.cet_pwd)).setText("246810");
        ((EditText) set.findViewById(R.id.cet_confirm_pwd)).setText("246810");
        pause(); // the guard's last tap may be an earlier test's
        User.tap(set.findViewById(R.id.btn_confirm));
        // The set screen finishing marks a successful save; only then is the password read back
        // from the backend data.
        waitFor(set::isFinishing);
        assertEquals("246810", BackendServer.get().data("rylib").getJSONObject("wallets").getJSONObject("zhangsan").getString("pwd"));

        // Reloads the state so the screen swaps the set row for the update row now that a password
        // exists.
        settings.refresh();
        waitFor(() -> settings.findViewById(R.id.rl_update_pwd).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, setPwd.getVisibility());
    }

    /** A pay password must have six characters and be entered twice the same; otherwise nothing is sent. */
    @Test
    public void payPasswordRule() {
        // Opened directly with the fromKey extra, without going through the settings screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPayPwdActivity.class).putExtra("fromKey", 2);
        SetPayPwdActivity set = Robolectric.buildActivity(SetPayPwdActivity.class, intent).setup().get();
        pause();
        ((EditText) set.findViewById(R.id.cet_pwd)).setText("12345");
        User.tap(set.findViewById(R.id.btn_confirm));
        // Both refusals are checked without waitFor. Idling the main looper is enough for the
        // toast to be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(set.getString(R.string.set_pwd_error), ShadowToast.getTextOfLatestToast());
        // Spaces this second tap away from the one above so the tap guard does not drop it.
        pause();
        ((EditText) set.findViewById(R.id.cet_pwd)).setText("123456");
        ((EditText) set.findViewById(R.id.cet_confirm_pwd)).setText("654321");
        User.tap(set.findViewById(R.id.btn_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(set.getString(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());
        // The password is still null after both refusals, so neither attempt reached the server.
        assertNull(BackendServer.get().data("rylib").getJSONObject("wallets").getJSONObject("zhangsan").getString("pwd"));
    }

    /** Changing the pay password asks for the old one first; a wrong one shows the server's message. */
    @Test
    public void wrongPayPasswordIsRefused() throws Exception {
        // Stores an old password so the check screen has one to compare the typed 222222 against.
        BackendServer.get().data("rylib").getJSONObject("wallets").getJSONObject("zhangsan").put("pwd", "111111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwdCheckActivity.class).putExtra("fromKey", 2);
        PwdCheckActivity check = Robolectric.buildActivity(PwdCheckActivity.class, intent).setup().get();
        check.gpv_pswd.getEditText().setText("222222");
        assertTrue(check.findViewById(R.id.btn_next).isEnabled());
        User.tap(check.findViewById(R.id.btn_next));
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the entered digits are cleared and no next screen is started.
        assertEquals("", check.gpv_pswd.getPassWord());
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    /** A user without identity is asked for it before the pay password; both are saved together. */
    @Test
    public void identityComesBeforePayPassword() throws Exception {
        // Replaces the connection made in signIn with a user whose wallet holds no identity yet.
        RongIMClient.getInstance().connect("im-token-lisi", null);
        SecureSettingActivity settings = openWallet();
        View setPwd = settings.findViewById(R.id.rl_set_pwd);
        waitFor(() -> setPwd.getVisibility() == View.VISIBLE);
        User.tap(setPwd);
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The set-password row leads to the identity screen rather than straight to
        // SetPayPwdActivity.
        assertEquals(IdentityAuthenActivity.class.getName(), next.getComponent().getClassName());

        IdentityAuthenActivity identity = Robolectric.buildActivity(IdentityAuthenActivity.class, next).setup().get();
        ((EditText) identity.findViewById(R.id.cet_name)).setText("李四");
        ((EditText) identity.findViewById(R.id.cet_idCardNum)).setText("110101199001011234");
        pause();
        User.tap(identity.findViewById(R.id.btn_next));
        // The next screen is taken right after the tap with no wait. The name and ID number are
        // saved only together with the password, as the last assertion shows.
        SetPayPwdActivity set = Robolectric.buildActivity(SetPayPwdActivity.class, shadowOf(identity).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.cet_pwd)).setText("246810");
        ((EditText) set.findViewById(R.id.cet_confirm_pwd)).setText("246810");
        pause();
        User.tap(set.findViewById(R.id.btn_confirm));
        waitFor(set::isFinishing);
        com.alibaba.fastjson.JSONObject wallet = BackendServer.get().data("rylib").getJSONObject("wallets").getJSONObject("lisi");
        // Joined into one string so a single failure message shows all three stored fields at
        // once.
        assertEquals("李四 110101199001011234 246810", wallet.getString("name") + " " + wallet.getString("idCardNum") + " " + wallet.getString("pwd"));
    }

    /** A forgotten pay password: identity and the bound card's phone get a code; with it a new password is set. */
    @Test
    public void findsPayPasswordByTheCardsPhone() throws Exception {
        // With a password already stored, the settings show the row for a forgotten password.
        BackendServer.get().data("rylib").getJSONObject("wallets").getJSONObject("zhangsan").put("pwd", "111111");
        SecureSettingActivity settings = openWallet();
        View getPwd = settings.findViewById(R.id.rl_get_pwd);
        waitFor(() -> getPwd.getVisibility() == View.VISIBLE);
        User.tap(getPwd);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(GetPwdActivity.class.getName(), next.getComponent().getClassName());

        GetPwdActivity find = Robolectric.buildActivity(GetPwdActivity.class, next).setup().get();
        ((EditText) find.findViewById(R.id.cet_bind_name)).setText("张三");
        ((EditText) find.findViewById(R.id.cet_bind_idCardNum)).setText("110101199001011234");
        ((EditText) find.findViewById(R.id.cet_bind_phone)).setText("13800000001");
        pause();
        User.tap(find.findViewById(R.id.tv_send_code));
        // The backend's sent codes are how the test learns the code a phone would receive. It is
        // looked up under the token the screen got back, so the wait covers both the code and the
        // token.
        com.alibaba.fastjson.JSONObject codes = BackendServer.get().data("rylib").getJSONObject("codes");
        waitFor(() -> !codes.isEmpty() && find.mobileToken != null);
        ((EditText) find.findViewById(R.id.cet_bind_code)).setText(codes.getString(find.mobileToken));
        pause();
        User.tap(find.findViewById(R.id.btn_confirm));
        // peek leaves the intent in place while polling; get on the next line takes it.
        waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        SetPayPwdActivity set = Robolectric.buildActivity(SetPayPwdActivity.class, shadowOf(find).getNextStartedActivity()).setup().get();
        ((EditText) set.findViewById(R.id.cet_pwd)).setText("135790");
        ((EditText) set.findViewById(R.id.cet_confirm_pwd)).setText("135790");
        pause();
        User.tap(set.findViewById(R.id.btn_confirm));
        waitFor(set::isFinishing);
        assertEquals("135790", BackendServer.get().data("rylib").getJSONObject("wallets").getJSONObject("zhangsan").getString("pwd"));
    }

    /** An emoji typed over a selected name is refused, and the name is put back. */
    @Test
    public void emojiOverASelectionIsRefused() {
        // Built without an intent; this check is local and needs no backend.
        IdentityAuthenActivity identity = Robolectric.buildActivity(IdentityAuthenActivity.class).setup().get();
        EditText name = identity.findViewById(R.id.cet_name);
        name.setText("张三");
        name.setSelection(0, 2);
        // Typing over a selection arrives as a replace of that range. Here the two selected
        // characters become a single emoji written as a surrogate pair.
        name.getText().replace(name.getSelectionStart(), name.getSelectionEnd(), "\uD83D\uDE00");
        // Runs the posted work so the refusal toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张三", name.getText().toString());
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
    }

    /** The wallet as the "me" tab opens it: its secure settings. */
    private static SecureSettingActivity openWallet() {
        // The same steps as the start of walletSetsPayPassword, returning the built settings
        // screen.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        JrmfClient.intentWallet(menu);
        return Robolectric.buildActivity(SecureSettingActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 60 s real-time limit. Past it the test fails with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The condition is checked before the first sleep, so a result that is already there
            // returns at once. Otherwise each round sleeps 50 ms, then idles the main looper so
            // callbacks posted meanwhile run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the clock pass the code's guard against fast repeated taps. */
    private static void pause() {
        try {
            // 600 ms of real time, long enough to clear the tap guard.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // Turns the checked exception into an unchecked one so callers such as payPasswordRule
            // need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
