/*
 * Robolectric tests of the wallet screens against the backend server: real-name entry leading to a
 * bound card, resetting the pay password, asking for a code offline, refusing a short card number
 * and listing supported banks. Button taps send requests whose replies arrive later, so tests poll
 * with waitFor, which idles the main looper. Screens are chained by building each one from the
 * intent the previous one started. Before each test the server data is reset and the IM client
 * connects with a token, and the assertions read the server wallet of the user whose token is
 * connected.
 */
package com.velnetor.rylib.rp.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.User;
import com.velnetor.rylib.R;
import com.velnetor.rylib.rp.widget.FloatingLabelTextView;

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
import stub.backend.RyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real name, add a bank card and reset the pay password, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardAndPasswordTest {

    @BeforeClass
    public static void server() {
        // Starts the server once for the class; per-test data is cleared in signIn().
        BackendServer.start();
    }

    @Before
    public void signIn() {
        // Clears data earlier tests changed, such as bound cards or passwords.
        BackendServer.reset();
        RongIMClient.init(RuntimeEnvironment.getApplication());
        // Connects as the user whose wallet wallet() reads; a test may connect again as another
        // user.
        RongIMClient.getInstance().connect("im-token-lisi", null);
    }

    /** A user without real name gives it, enters a card, gets the code and binds the card; then sets a pay password. */
    @Test
    public void realNameThenBindCard() throws Exception {
        // A plain activity serves only as the starting screen, so the intent that
        // RealNameActivity.intent starts can be taken from it.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RealNameActivity.intent(from, RealNameActivity.AuthType.BIND_CARD);
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        realName.mFtv_realname.setText("李四");
        realName.mFtv_identityno.setText("110101199206150022");
        User.tap(realName.findViewById(R.id.btn_next));
        // The next screen starts only after the real-name reply, which waitForStart polls for.
        Intent addCardIntent = waitForStart(realName);
        assertEquals(AddCardActivity.class.getName(), addCardIntent.getComponent().getClassName());
        // The identity number is now stored in this user's server wallet.
        assertEquals("110101199206150022", wallet().getString("idCardNum"));

        AddCardActivity addCard = Robolectric.buildActivity(AddCardActivity.class, addCardIntent).setup().get();
        ((FloatingLabelTextView) addCard.findViewById(R.id.ftv_cardno)).setText("6228480000005678");
        // A 16-digit number passes the length check that badCardNumberIsRefused trips.
        User.tap(addCard.findViewById(R.id.btn_next_step1));
        Intent second = waitForStart(addCard);
        assertEquals(AddCardSecondActivity.class.getName(), second.getComponent().getClassName());

        AddCardSecondActivity bind = Robolectric.buildActivity(AddCardSecondActivity.class, second).setup().get();
        // The second step shows the bank's short name with the card's last four digits, 5678 here,
        // in full-width parentheses.
        assertEquals("ABC（5678）", ((android.widget.TextView) bind.findViewById(R.id.tv_bankname)).getText().toString());
        // The name comes through from the real-name step without being typed again.
        assertEquals("李四", bind.mFtv_username.getText().toString());
        bind.mFtv_phone.setText("13800000002");
        User.tap(bind.findViewById(R.id.btn_next));
        // codeModel is set once the code request answers, and its mobileToken names the code that
        // was sent.
        waitFor(() -> bind.codeModel != null);
        // Reads the code the server issued for that token, in place of the text message.
        String code = RyApi.sentCode(bind.codeModel.mobileToken);
        ((EditText) bind.dialog.findViewById(R.id.et_code)).setText(code);
        User.tap(bind.dialog.findViewById(R.id.btn_submit));
        // Submitting the code binds the card and moves on to setting a pay password.
        Intent setPwd = waitForStart(bind);
        assertEquals(SettingPswdActivity.class.getName(), setPwd.getComponent().getClassName());
        // The bound card is the first entry of the wallet's card list.
        assertEquals("6228480000005678", wallet().getJSONArray("cards").getJSONObject(0).getString("bankCardNo"));
        assertEquals(bind.getString(R.string.bind_card_suss), ShadowToast.getTextOfLatestToast());
    }

    /** A user with a bound card resets the pay password with the code sent to the card's phone. */
    @Test
    public void resetPayPasswordWithSmsCode() throws Exception {
        // Reconnects as another user, who has a bound card, replacing the connection made in
        // signIn().
        RongIMClient.getInstance().connect("im-token-zhangsan", null);
        ResetPswdActivity reset = Robolectric.buildActivity(ResetPswdActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_username)).setText("张三");
        ((EditText) reset.findViewById(R.id.et_identity)).setText("110101199001011234");
        reset.et_userphone.setText("13800000001");
        User.tap(reset.findViewById(R.id.tv_send_code));
        // hasReqVerCode turns true once the code request answers; serialId then names the code to
        // read.
        waitFor(() -> reset.hasReqVerCode);
        reset.et_vcode.setText(RyApi.sentCode(reset.serialId));
        reset.et_password.setText("135790");
        ((EditText) reset.findViewById(R.id.et_confirm_pwd)).setText("135790");
        User.tap(reset.findViewById(R.id.btn_next));
        // The screen closes once the server accepts the new password.
        waitFor(reset::isFinishing);
        // Password and confirmation match, and the server stores the new pay password for that
        // user.
        assertEquals("135790", BackendServer.get().data("rylib").getJSONObject("wallets").getJSONObject("zhangsan").getString("pwd"));
    }

    /** With no network, asking for the code says so; no countdown starts, so the user can ask again. */
    @Test
    public void codeRequestWithoutNetwork() throws Exception {
        ResetPswdActivity reset = Robolectric.buildActivity(ResetPswdActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_username)).setText("张三");
        ((EditText) reset.findViewById(R.id.et_identity)).setText("110101199001011234");
        reset.et_userphone.setText("13800000001");
        // Marks the default network inactive, so the tap finds no connection.
        shadowOf((ConnectivityManager) reset.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        User.tap(reset.findViewById(R.id.tv_send_code));
        // The error arrives as a toast, which is polled because it may come from a posted task.
        waitFor(() -> reset.getString(R.string.net_error_l).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("网络未连接"));
        // No code request went through, so the user can still ask again.
        assertFalse(reset.hasReqVerCode);
    }

    /** A card number that is not 16 to 19 digits is refused before any request. */
    @Test
    public void badCardNumberIsRefused() {
        AddCardActivity addCard = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((FloatingLabelTextView) addCard.findViewById(R.id.ftv_cardno)).setText("1234");
        User.tap(addCard.findViewById(R.id.btn_next_step1));
        // The refusal needs no server, so one idle of the main looper is enough to show the toast
        // for the four-digit number.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(addCard.getString(R.string.card_num_error), ShadowToast.getTextOfLatestToast());
    }

    /** The card screen's "supported banks" lists the banks the server names. */
    @Test
    public void supportedBanksAreListed() throws Exception {
        AddCardActivity addCard = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        User.tap(addCard.findViewById(R.id.tv_support_banks));
        // The supported banks screen is built from the intent the tap started.
        SupportBanksListActivity banks = Robolectric.buildActivity(SupportBanksListActivity.class, waitForStart(addCard)).setup().get();
        android.widget.ListView list = banks.findViewById(R.id.lv_banks);
        // The adapter is set only after the bank list request answers.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("工商银行", list.getAdapter().getItem(0));
    }

    private static JSONObject wallet() {
        // Reads the wallet entry keyed by the id of the user connected in signIn().
        return BackendServer.get().data("rylib").getJSONObject("wallets").getJSONObject("lisi");
    }

    private static Intent waitForStart(android.app.Activity from) throws InterruptedException {
        // A one-element array lets the lambda store the intent, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept on the first
        // non-null poll.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is sixty seconds from now; after it the wait fails with an AssertionError.
        long end = System.currentTimeMillis() + 60000;
        // The condition is checked first, so one that is already true returns without sleeping or
        // idling.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
            // Runs the main-thread tasks queued by server replies, which is what lets the
            // condition change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
