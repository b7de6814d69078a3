/*
 * Robolectric tests of the camera sign screen, reached through its ARouter route, through the main
 * screen's quick-start menu, and opened without the camera permission. The first two tests grant
 * camera and fine location and rebind the routes. They build the screen from the intent that the
 * route or the menu started, let the location arrive, tap the shutter and poll until the screen
 * finishes. The quick-start test then hands the screen's result back to the main screen by hand
 * and checks the sign record and attachment the backend stored. The file's own waitFor idles the
 * main looper between polls.
 */
package com.galveza.sign;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.android.ayplatform.Routes;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.MainActivity;
import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AYCameraSignActivityTest {

    /** Sign-in (portal shortcut route): once located, the shutter saves the picture and returns it with the place. */
    @Test
    public void signInSavesThePictureWithThePlace() {
        // Both permissions are granted before the screen is built, because without the camera
        // permission the screen closes at once, as the last test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Routes.rebind();
        ARouter.getInstance().build("/sign/AYCameraSignActivity").navigation();
        // Under Robolectric, navigation only records the intent it started, so the activity is
        // built from that intent to keep whatever extras the route adds.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AYCameraSignActivity activity = Robolectric.buildActivity(AYCameraSignActivity.class, intent).setup().get();
        // 300 ms of main-looper time lets the located address reach the screen and enable submit
        // before the asserts.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(activity.submit.isEnabled());
        assertEquals("北京市东城区东长安街1号", ((TextView) activity.findViewById(R.id.activity_work_camera_sgin_address)).getText().toString());

        User.tap(activity.findViewById(R.id.view_camera_sgin_submit));
        // The shutter's work does not finish within the tap, so the test polls until the screen is
        // finishing before reading its result.
        waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(new File(shadow.getResultIntent().getStringExtra("image")).length() > 0);
        assertEquals("39.9087,116.3975", shadow.getResultIntent().getStringExtra("latitude"));
    }

    /**
     * Sign from the portal's quick start (快捷 → 打卡签到): the picture returns to the main screen, which hands it on to
     * the tab shown; the picture is uploaded and the sign recorded once, with the place.
     */
    @Test
    public void signFromTheQuickStartIsRecorded() throws Exception {
        Account.login("zhangsan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Routes.rebind();
        Cache.put("component_sign", "true"); // the remote configuration's "switch" that the launcher stores
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Account.waitFor(() -> "企业门户".equals(((TextView) main.findViewById(com.android.ayplatform.R.id.portal_title)).getText().toString()));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        User.tap(main.findViewById(com.android.ayplatform.R.id.action_quick_start)); // shows its label
        ShadowLooper.idleMainLooper();
        User.tap(main.findViewById(com.android.ayplatform.R.id.action_quick_start)); // opens the menu
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        GridView grid = popup.getContentView().findViewById(com.android.ayplatform.R.id.workbench_menu_gridview);
        // The menu's grid fills asynchronously, so the test waits for at least one item before
        // tapping item 0.
        Account.waitFor(() -> grid.getAdapter().getCount() > 0);
        ShadowLooper.idleMainLooper();
        User.tapItem(grid, 0);
        ShadowLooper.idleMainLooper();
        // The sign screen is started for a result, which is what lets the main screen receive the
        // picture at the hand-off below.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AYCameraSignActivity.class.getName(), open.intent.getComponent().getClassName());
        AYCameraSignActivity sign = Robolectric.buildActivity(AYCameraSignActivity.class, open.intent).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        User.tap(sign.findViewById(R.id.view_camera_sgin_submit));
        waitFor(sign::isFinishing);

        // The result is passed back by hand, because the two activities were built separately and
        // Robolectric does not deliver it between them.
        shadowOf(main).receiveResult(open.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        Account.waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray signs = BackendServer.get().data("info").getJSONObject("records").getJSONArray("yonghuqiandao");
        assertEquals(1, signs.size());
        JSONObject kept = (JSONObject) BackendServer.get().list("iot", "attachments").get(0);
        // The uploaded bytes must equal the file whose path the screen returned, so the upload
        // carried that exact picture.
        assertArrayEquals(Files.readAllBytes(new File(shadowOf(sign).getResultIntent().getStringExtra("image")).toPath()), (byte[]) kept.get("content"));
        // The sign record's fujian field must hold the stored attachment's name, which links the
        // record to the picture.
        assertEquals(kept.getString("name"), signs.getJSONObject(0).getString("fujian"));
        assertEquals("北京市东城区东长安街1号", signs.getJSONObject(0).getString("diliweizhi"));
        assertEquals("张三", signs.getJSONObject(0).getString("yonghuming"));
    }

    /** Without the camera permission the screen closes and says so. */
    @Test
    public void withoutCameraPermissionTheScreenCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        AYCameraSignActivity activity = Robolectric.buildActivity(AYCameraSignActivity.class).create().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals("未获取到拍照权限~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls up to 200 times with a 50 ms sleep and a main-looper idle after each sleep, about 10 s
     * in all. It then asserts the condition once more, so a condition that never holds fails with
     * "timed out". An interrupt during the sleep becomes an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
