/*
 * Exercises the QR code screens under Robolectric. It covers the scanner returning its decoded
 * text, the success and failed result screens fed by QRcodeServiceImpl, the screen for foreign
 * text, and the home portal's handling of a record identifier code. Each test signs in first
 * through Account.login, and Account.waitFor sits between a started request and its assertions.
 * changeStatus turns the asynchronous getQRcode callback into a plain return value. texts collects
 * the strings of a view tree for matching.
 */
package com.android.ayplatform.activity.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.HomePortalFragment;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.WelcomeActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.ayprivate.Account;
import com.android.ayplatform.proce.interfImpl.QRcodeServiceImpl;
import com.mylhyl.zxing.scanner.ScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {

    /**
     * Runs before every test, so each test starts signed in.
     */
    @Before
    public void login() {
        Account.login("zhangsan");
    }

    /** The scanner hands back what the camera decoded. */
    @Test
    public void scanReturnsTheDecodedText() {
        QRScanActivity activity = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        ScannerView.scan("https://example.com/a");
        // The test reads the result only once the activity has finished.
        Account.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result type extra defaults to 0 when it is missing, so the assertion fails in that
        // case.
        assertEquals(QRScanActivity.RESULT_SUCCESS, result.getIntExtra(QRScanActivity.RESULT_TYPE, 0));
        assertEquals("https://example.com/a", result.getStringExtra(QRScanActivity.RESULT_STRING));
    }

    /**
     * Sends the code JSON through getQRcode and waits until onSuccess stores the response. Only
     * onSuccess is overridden, so on a failed call the reference stays null and the wait never
     * sees a value.
     */
    private String changeStatus(String code) {
        // The anonymous callback cannot assign a local variable, so the reference carries its
        // value out to the waiting code.
        AtomicReference<String> answer = new AtomicReference<>();
        QRcodeServiceImpl.getQRcode(code, new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                answer.set(response);
            }
        });
        Account.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** A web login code that is waiting: the success screen's button, worded by the remote configuration, confirms the login for the user. */
    @Test
    public void confirmsAScanLogin() {
        // The launcher loads the remote configuration.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The success screen words its button from this cached configuration, so the cache entry
        // must exist before that screen is built.
        Account.waitFor(() -> Cache.get("message_qr_code_prompt") != null);
        // The server's answer for uuid1 is passed unchanged to the success screen as its content
        // extra.
        String content = changeStatus("{\"uuid\":\"uuid1\",\"public_key\":\"key1\"}");
        QrcodeResultSuccessActivity activity = Robolectric.buildActivity(QrcodeResultSuccessActivity.class,
                new Intent().putExtra("content", content)).setup().get();
        TextView submit = activity.findViewById(R.id.activity_qrcode_result_submit);
        assertEquals("确认登录", submit.getText().toString());
        User.tap(submit);
        Account.waitFor(activity::isFinishing);

        // Reads back the server's first scanCodes entry: confirming sets its status and records
        // the signed-in user's id.
        assertEquals("confirmed", BackendServer.get().list("account", "scanCodes").getJSONObject(0).getString("status"));
        assertEquals("zhangsan", BackendServer.get().list("account", "scanCodes").getJSONObject(0).getString("userid"));
    }

    /** A used code is answered as failed; its screen offers to scan again. */
    @Test
    public void aUsedCodeOffersARetry() {
        String content = changeStatus("{\"uuid\":\"uuid2\",\"public_key\":\"key2\"}");
        QrcodeResultFailedActivity activity = Robolectric.buildActivity(QrcodeResultFailedActivity.class,
                new Intent().putExtra("content", content)).setup().get();
        User.tap(activity.findViewById(R.id.activity_qrcode_result_retry));
        // Lets posted work run, so the result set by the retry tap is in place before it is read.
        ShadowLooper.idleMainLooper();

        // The status is read from the same content the failed screen was given.
        assertEquals(1352, com.alibaba.fastjson.JSON.parseObject(content).getIntValue("status"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Text that is no link nor code of the app is shown as it is. */
    @Test
    public void showsAnExternalCode() {
        ExternalQRCodeActivity activity = Robolectric.buildActivity(ExternalQRCodeActivity.class,
                new Intent().putExtra("scan_result", "ABC-123")).setup().get();
        assertEquals("ABC-123", ((TextView) activity.findViewById(R.id.external_qrcode_scan_result_tv)).getText().toString());
    }

    /** A record's code of type identifier (the table and a field's value, no record id) opens the record that has the value. */
    @Test
    public void aRecordsIdentifierCodeOpensTheRecord() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The portal is picked from the main screen's fragments; if none matches, portal stays
        // null and the next call throws NullPointerException.
        HomePortalFragment portal = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePortalFragment) portal = (HomePortalFragment) f;
        }
        // The JSON holds appId, tableId and a fields map but no record id, so the record must be
        // found by its field value; the method is asserted to return true.
        assertTrue(portal.oldZXingMethod("{\"appId\":\"customer\",\"tableId\":\"customer\",\"fields\":{\"name\":\"西部建材\"}}"));
        // The detail screen is built from the intent that the portal started, as Robolectric
        // recorded it.
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The record's text appears only after the detail screen loads it, hence the wait for
        // "成都".
        Account.waitFor(() -> texts(detail.getWindow().getDecorView(), new ArrayList<>()).contains("成都"));
    }

    /**
     * Appends each TextView's text, depth first, into the given list and returns that list, so
     * callers can test for a whole string rather than a fragment.
     */
    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }
}
