/*
 * Runs the launcher path for a signed-in user whose cache flag "finger_is_open" is set. The test
 * builds WelcomeActivity and takes the Intent it starts. It then builds FingerLoginActivity from
 * that same Intent and expects MainActivity next. The login, the flag and the permission grants
 * must all come before the welcome screen's setup(), because setup() runs its whole start.
 */
package com.android.ayplatform.activity;

import android.Manifest;
import android.content.Intent;

import com.android.ayplatform.activity.ayprivate.Account;
import com.altano.base.cache.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user with fingerprint login on: the launcher opens the fingerprint screen, which (no sensor here) goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FingerLoginActivityTest {

    @Test
    public void launcherGoesThroughFingerprintLoginToMain() throws Exception {
        Account.login("zhangsan");
        Cache.put("finger_is_open", true);
        // Grants the runtime permissions on the shadow application before setup(), so any check
        // made while the welcome screen starts finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent finger = StartTest.waitForStart(welcome);
        assertEquals(FingerLoginActivity.class.getName(), finger.getComponent().getClassName());
        // Built from the very Intent the welcome screen started, so whatever extras it carries
        // reach the fingerprint screen.
        FingerLoginActivity activity = Robolectric.buildActivity(FingerLoginActivity.class, finger).setup().get();
        assertEquals(MainActivity.class.getName(), StartTest.waitForStart(activity).getComponent().getClassName());
    }
}
