/*
 * Exercises the app's start-up in Robolectric against a local backend server: the launcher's
 * version check, login, routing to the main screen, its tabs, and the update download paths. The
 * server starts once per class, and before each test its data is reset, FileProvider's static root
 * cache is cleared, routes are rebound and runtime permissions are granted. The app's requests
 * answer on other threads, so tests poll with waitFor, which idles the main looper in real time
 * until a condition holds. waitForStart uses waitFor to take the next started activity's intent.
 * Update tests steer the server with system properties and clear them in finally blocks, because
 * these are JVM-wide.
 */
package com.android.ayplatform.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.Routes;
import com.android.ayplatform.activity.ayprivate.aboutqycloud.AboutQYSystemUpdatePromptActivity;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;
import com.galveza.utils.FileUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher, login, main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class; grant resets the server's data before each test instead of
        // restarting it.
        BackendServer.start();
    }

    @Before
    public void grant() throws Exception {
        // Reset comes first so every test starts from the seeded data before any activity sends a
        // request.
        BackendServer.reset();
        // FileProvider keeps the roots of the first test's storage (a static cache): each test has its own.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it must be made accessible; get(null) reads it because it is
        // static.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Routes.rebind();
        // Granting these on the application's shadow makes permission checks pass, so no screen
        // stops to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
    }

    /** The launcher loads the remote configuration, checks the version and, with no user signed in, opens login. */
    @Test
    public void launcherOpensLogin() throws Exception {
        // setup() takes the launcher through create, start and resume, which is what sends its
        // start-up requests.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The version check finds no newer version here, so the first start the launcher makes is
        // login.
        Intent next = waitForStart(welcome);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The configuration is asked for beside the version check that leads to login: its answer may come after.
        waitFor(() -> "AY Platform".equals(Cache.get("message_system_message")));
    }

    @Test
    public void loginWithGoodPasswordOpensMainScreen() throws Exception {
        // openLogin returns only after the form's delayed appearance, so signIn finds the button
        // visible.
        LoginActivity login = openLogin();
        signIn(login, "zhangsan", "123456");
        Intent next = waitForStart(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login stores the server's profile under this key; the real name comes from the
        // seeded user.
        User user = Cache.get("CacheKey_USER");
        assertEquals("张三", user.getRealName());
        assertEquals("zhangsan", Cache.get("CacheKey_login_name"));
    }

    @Test
    public void loginWithWrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "zhangsan", "wrong");
        // The button is enabled again only when the failed request's answer has been handled, so
        // this wait marks the end of the round trip before the toast is read.
        waitFor(() -> login.findViewById(R.id.login).isEnabled());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login starts nothing and caches no user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Cache.get("CacheKey_USER"));
    }

    @Test
    public void emptyUserNameIsCaughtBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "", "123456");
        // There is no waitFor here: the empty-name check runs at the tap itself, so signIn's
        // single idle is enough to show the toast. The button stays enabled because no request was
        // sent.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login).isEnabled());
    }

    /** The application registers the generated routes: a route of the code reaches its activity. */
    @Test
    public void routeReachesMainActivity() {
        // The route is opened without an activity, so its start is read from the application's
        // shadow rather than an activity's.
        ARouter.getInstance().build("/anyuan_android/MainActivity").navigation();
        // Lets any start that was posted to the main looper run before it is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opened from a chat notice ("conversation"), the main screen shows its chat tab; a tap on a tab switches to it. */
    @Test
    public void mainScreenOpensOnTheChatTabFromANotice() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "zhangsan", "123456");
        Intent intent = waitForStart(login);
        // The extra is added to the intent that login produced, so the main screen is built
        // exactly as a notice would open it, with a user signed in.
        intent.putExtra("conversation", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the posted work that selects the initial tab before the selection is read.
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.main_tab_chat).isSelected());
        com.android.ayplatform.User.tap(main.findViewById(R.id.main_tab_menu));
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.main_tab_menu).isSelected());
        // Selection is exclusive: choosing the menu tab clears the chat tab.
        assertTrue(!main.findViewById(R.id.main_tab_chat).isSelected());
    }

    /** Turning the phone rebuilds the main screen: the page of the tab shown stays the only page shown. */
    @Test
    public void turningThePhoneShowsOneTabPage() throws Exception {
        LoginActivity login = openLogin();
        signIn(login, "zhangsan", "123456");
        // The intent that login started is reused, and setup() takes the main screen through
        // resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, waitForStart(login)).setup();
        com.android.ayplatform.User.tap(main.get().findViewById(R.id.main_tab_menu));
        ShadowLooper.idleMainLooper();
        // recreate() destroys the activity and builds it again from its saved state, as a change
        // of orientation does.
        main.recreate();
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup content = main.get().findViewById(R.id.main_content);
        // Counts the visible direct children of the content area. If the restored page and a newly
        // added one were both visible, shown would be 2 and the assertion would fail.
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /** A newer version on offer (stub.apk.version): the launcher offers it; 下载 fetches its file and hands it to the installer. */
    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        // The server reads this property and offers version 2 as newer.
        System.setProperty("stub.apk.version", "2");
        // Reports external storage as mounted to the app for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The offer appears only after the version check answers, so the test polls until the
            // latest dialog is showing.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("新版本 2：修复已知问题，提升稳定性", shadowOf(offer).getMessage().toString());
            // The positive button is 下载; tapping it starts the download.
            com.android.ayplatform.User.tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
            // The launcher starts the installer only after the file is complete.
            Intent install = waitForStart(welcome);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(FileUtil.getAppPath(welcome.getApplication()) + "apk/ayplatform-2.apk");
            // 64 * 1024 = 65536 bytes is the whole body the server sends for version 2, so a
            // partial file would fail here.
            assertEquals(64 * 1024, apk.length());
        } finally {
            // Cleared even on failure, so later tests in this JVM are not offered a newer version.
            System.clearProperty("stub.apk.version");
        }
    }

    /** 取消 on the download's progress stops the download: no file is left that a later check would install without asking. */
    @Test
    public void aCancelledDownloadLeavesNoFile() throws Exception {
        System.setProperty("stub.apk.version", "2");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            synchronized (BackendServer.get()) { // the server answers the download after the user's 取消
                com.android.ayplatform.User.tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
                ShadowLooper.idleMainLooper();
                // The progress dialog is now the latest dialog; its negative button is the one
                // that cancels.
                AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals("取消", progress.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
                com.android.ayplatform.User.tap(progress.getButton(AlertDialog.BUTTON_NEGATIVE));
                ShadowLooper.idleMainLooper();
            }
            // Waits a fixed 3 s of real time instead of using waitFor, because the checked
            // condition is an absence, which already holds at the start. The time lets the
            // released download answer and the app handle it.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // No file is left, so a later check cannot find one and install it without asking.
            assertFalse(new File(FileUtil.getAppPath(welcome.getApplication()) + "apk/ayplatform-2.apk").exists());
        } finally {
            System.clearProperty("stub.apk.version");
        }
    }

    /** 静默下载, then 下载 on a later offer: the silent download stops, and does not write the file after it is handed to the installer. */
    @Test
    public void aForegroundDownloadStopsTheSilentOne() throws Exception {
        System.setProperty("stub.apk.version", "2");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The app is told that a connected Wi-Fi network is active.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final BackendServer server = BackendServer.get();
        final boolean[] held = {true, false}; // the first download waits until released; then it has been answered
        // Replaces the server's download handler for this test only; the reset in grant removes
        // it.
        server.on("GET", "/api/apk/download/ayplatform-2.apk", r -> {
            if (held[0]) {
                held[0] = false;
                while (!held[1]) server.wait(); // gives up the server's lock meanwhile
                held[1] = false;
            }
            // Once finally has cleared the property, a request still held gets NoSuchFileException
            // instead of the file.
            if (!"2".equals(System.getProperty("stub.apk.version"))) throw new java.nio.file.NoSuchFileException(r.path);
            byte[] file = new byte[64 * 1024]; // as the stand-in serves version 2
            // The seed is fixed, so every answer carries the same 64 KiB of bytes.
            new java.util.Random("2".hashCode()).nextBytes(file);
            return file;
        });
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("静默下载", offer.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            // 静默下载 lets the launcher go on to login while the download runs in the background.
            com.android.ayplatform.User.tap(offer.getButton(AlertDialog.BUTTON_NEGATIVE));
            assertEquals(LoginActivity.class.getName(), waitForStart(welcome).getComponent().getClassName());
            waitFor(() -> !held[0]); // the silent download is at the server

            WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // A second launcher makes a new check. Comparing against the first offer makes sure
            // the dialog tapped is the new one.
            waitFor(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
            com.android.ayplatform.User.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            Intent install = waitForStart(again);
            assertEquals("application/vnd.android.package-archive", install.getType());
            java.nio.file.Path apk = new File(FileUtil.getAppPath(again.getApplication()) + "apk/ayplatform-2.apk").toPath();
            // Records the identity and modification time of the file handed to the installer, for
            // comparison after the held download is released.
            java.nio.file.attribute.BasicFileAttributes installed = java.nio.file.Files.readAttributes(apk, java.nio.file.attribute.BasicFileAttributes.class);

            // Set while holding the server's monitor, so notifyAll is legal and the waiting
            // handler sees held[1] when it wakes.
            synchronized (server) {
                held[1] = true;
                server.notifyAll();
            }
            waitFor(() -> !held[1]); // the silent download's answer is sent (or finds its request gone)
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            java.nio.file.attribute.BasicFileAttributes now = java.nio.file.Files.readAttributes(apk, java.nio.file.attribute.BasicFileAttributes.class);
            // fileKey detects the file being replaced, and lastModifiedTime detects it being
            // rewritten in place; comparing one joined string covers both cases.
            assertEquals(installed.fileKey() + " " + installed.lastModifiedTime(), now.fileKey() + " " + now.lastModifiedTime());
        } finally {
            // Releases a handler still waiting even when the test fails, so no server thread is
            // left blocked; held[0] = false keeps later requests from being held.
            held[0] = false;
            synchronized (server) {
                held[1] = true;
                server.notifyAll();
            }
            System.clearProperty("stub.apk.version");
        }
    }

    /** A forced update (stub.apk.force): the launcher hands over to the forced upgrade screen, which downloads it at once. */
    @Test
    public void aForcedUpdateDownloadsAtOnce() throws Exception {
        System.setProperty("stub.apk.version", "2");
        // Together with version 2, this makes the server mark the update as forced.
        System.setProperty("stub.apk.force", "true");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            Intent next = waitForStart(welcome);
            assertEquals(AppForcedUpgradeActivity.class.getName(), next.getComponent().getClassName());
            // The forced screen, built with the launcher's intent, starts the download itself,
            // with no tap.
            AppForcedUpgradeActivity forced = Robolectric.buildActivity(AppForcedUpgradeActivity.class, next).setup().get();
            Intent install = waitForStart(forced);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(64 * 1024, new File(FileUtil.getAppPath(forced.getApplication()) + "apk/ayplatform-2.apk").length());
        } finally {
            System.clearProperty("stub.apk.version");
            System.clearProperty("stub.apk.force");
        }
    }

    /** Under maintenance (stub.maintenance) the login gets no token: the system update notice shows the announced window. */
    @Test
    public void maintenanceShowsTheSystemUpdateNotice() throws Exception {
        System.setProperty("stub.maintenance", "true");
        try {
            LoginActivity login = openLogin();
            signIn(login, "zhangsan", "123456");
            Intent next = waitForStart(login);
            assertEquals(AboutQYSystemUpdatePromptActivity.class.getName(), next.getComponent().getClassName());
            AboutQYSystemUpdatePromptActivity notice = Robolectric.buildActivity(AboutQYSystemUpdatePromptActivity.class, next).setup().get();
            TextView window = notice.findViewById(R.id.systemupdate_prompt_start_time);
            // The window comes from a call made after the notice opens, so the text is polled for.
            waitFor(() -> "系统在2026-12-20 22:00 ~ 2026-12-21 02:00进行升级".equals(window.getText().toString()));
        } finally {
            System.clearProperty("stub.maintenance");
        }
    }

    static LoginActivity openLogin() throws Exception {
        // Waiting 2 s covers the 300 + 1500 = 1800 ms before the form shows.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        // The form shows after the fragment (300 ms) and its animation (1500 ms).
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return c.get();
    }

    /**
     * Fills both fields and taps once. The visibility check makes a form that is not yet shown
     * fail loudly instead of taking a tap on a hidden button. Only work posted straight away is
     * run; answers from the server need waitFor.
     */
    static void signIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.cardNumAuto)).setText(user);
        ((EditText) login.findViewById(R.id.Pass)).setText(password);
        Button button = (Button) login.findViewById(R.id.login);
        assertEquals(View.VISIBLE, button.getVisibility());
        com.android.ayplatform.User.tap(button);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A single-method interface, so tests can pass lambdas; it is evaluated over and over while
     * waiting.
     */
    interface Condition {
        boolean holds();
    }

    /** Runs the main looper while the requests to the backend go on, until the condition holds. */
    static void waitFor(Condition condition) throws InterruptedException {
        // Real time: the program's requests run on other threads (Robolectric's clock is not real time).
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before each sleep, so one that already holds returns at once.
        // Each round sleeps 20 ms of real time for the network threads and advances the looper 100
        // ms for posted and delayed work.
        while (System.currentTimeMillis() < end) {
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // After 30 s a final check runs, and it fails with "timed out" if the condition is still
        // false.
        assertTrue("timed out", condition.holds());
    }

    /**
     * getNextStartedActivity takes the intent it returns, so the one found is kept in a
     * one-element array that the lambda can write. The application is checked as well because
     * starts made from the application context are recorded there, not on the activity.
     */
    static Intent waitForStart(android.app.Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(activity).getNextStartedActivity();
            if (next[0] == null) next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        assertNotNull(next[0]);
        return next[0];
    }
}
