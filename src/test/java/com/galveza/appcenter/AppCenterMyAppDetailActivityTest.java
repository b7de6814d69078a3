/*
 * Robolectric tests drive the app center's detail screen and its home fragment against a local
 * backend that starts once for the whole class. Each test builds a screen, waits with
 * Account.waitFor until the server's answer has filled a list or grid, and then either checks the
 * adapter's entries or taps an item and reads the next started intent from the application's
 * shadow. Tests that open other screens first sign in as zhangsan and call Routes.rebind before
 * building anything. The last test calls updateList on an activity that was built but never set
 * up.
 */
package com.galveza.appcenter;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.android.ayplatform.Routes;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.HomeWorkBenchFragmentTest;
import com.android.ayplatform.activity.ayprivate.Account;
import com.altano.appresource.BaseActivity;
import com.example.wulianfunction.WuLianJianCeActivity;
import com.example.wulianfunction.WuLianJianKongActivity;
import com.example.wulianfunction.wulianYiBiaoPan.WuLianDashboardActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galveza.appcenter.models.AppCenterAppItemEntity;
import com.galveza.sign.AYCameraSignActivity;
import com.galveza.work_world.activity.WebBrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppCenterMyAppDetailActivityTest {

    /**
     * Runs once before any test in this class, so every test talks to the same server; nothing in
     * this class resets it between tests.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** An app's detail lists its menu groups and their entries, without hidden entries and the dashboard. */
    @Test
    public void listsTheMenusOfTheApp() {
        // The "id" and "name" extras pick the app whose menus the screen loads; the assertions
        // below expect "a1" to give one group, "员工", with exactly two entries.
        Intent intent = new Intent().putExtra("id", "a1").putExtra("name", "人事管理");
        AppCenterMyAppDetailActivity activity = Robolectric.buildActivity(AppCenterMyAppDetailActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.workbench_myapp_detail_expandablelistview);
        // The adapter is read only after it has a group, because the counts are empty until the
        // server's answer is handled.
        Account.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("员工", ((AppCenterAppItemEntity) adapter.getGroup(0)).getName());
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("请假申请", ((AppCenterAppItemEntity) adapter.getChild(0, 0)).getName());
        assertEquals("出差申请", ((AppCenterAppItemEntity) adapter.getChild(0, 1)).getName());
    }

    /** The IoT app's entries open video monitoring, device monitoring and the alarm dashboard by their links, and a web app in the browser. */
    @Test
    public void opensTheScreensOfItsLinks() {
        Account.login("zhangsan");
        Routes.rebind();
        Intent intent = new Intent().putExtra("id", "a4").putExtra("name", "物联网");
        AppCenterMyAppDetailActivity activity = Robolectric.buildActivity(AppCenterMyAppDetailActivity.class, intent).setup().visible().get();
        ExpandableListView list = activity.findViewById(R.id.workbench_myapp_detail_expandablelistview);
        // Five child views means the group row plus four entry rows, one for each screen in the
        // array below, so every tap lands on a row that exists.
        Account.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0 && list.getChildCount() == 5);
        Class<?>[] screens = {WuLianJianKongActivity.class, WuLianJianCeActivity.class, WuLianDashboardActivity.class, WebBrowserActivity.class};
        Intent open = null;
        // Each round lays the list out, taps flat position i + 1 (entry i of group 0, since
        // position 0 is the group row), runs pending main-thread work so the click's startActivity
        // is recorded, and then pops that intent.
        for (int i = 0; i < screens.length; i++) {
            HomeWorkBenchFragmentTest.laidOut(list);
            User.tapItem(list, i + 1);
            ShadowLooper.idleMainLooper();
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            // The "linkName" extra must equal the tapped entry's own name; for example, the first
            // round compares child (0, 0) with the intent that opened WuLianJianKongActivity.
            assertEquals(((AppCenterAppItemEntity) list.getExpandableListAdapter().getChild(0, i)).getName(), open.getStringExtra("linkName"));
        }
        // After the loop, open holds the last intent, the web app's, which is the only one checked
        // for a "URL" extra.
        assertEquals("http://www.example.com/help", open.getStringExtra("URL"));
    }

    /** The app center shows the banner that GET api2/activity/img names, and its 打卡签到 opens the camera sign-in. */
    @Test
    public void showsTheBannerAndSignsIn() {
        Account.login("zhangsan");
        Routes.rebind();
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        HomeAppCenterFragment center = new HomeAppCenterFragment();
        // The fragment is added hidden and then shown in a second commitNow, so it goes through a
        // change from hidden to shown and not just an add.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).hide(center).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(center).commitNow();
        final GridView apps = host.findViewById(R.id.appcenter_apps_gridview);
        // The grid needs five adapter items and five child views before position 4 can be tapped.
        Account.waitFor(() -> apps.getAdapter().getCount() == 5 && apps.getChildCount() == 5);
        // the banner view asks the picture (its controller's request) at the address the server answered
        final String banner = "http://127.0.0.1:" + BackendServer.PORT + "/files/activity/banner.png";
        final SimpleDraweeView img = host.findViewById(R.id.appcenter_advert_img);
        // The controller's text must contain "uri=" followed by the address and then a comma, so
        // an address that only begins with the expected one does not match.
        Account.waitFor(() -> String.valueOf(img.getController()).contains("uri=" + banner + ","));

        HomeWorkBenchFragmentTest.laidOut(apps);
        // Position 4 is the fifth grid item, the 打卡签到 entry, which must start
        // AYCameraSignActivity.
        User.tapItem(apps, 4);
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AYCameraSignActivity.class.getName(), open.getComponent().getClassName());
    }

    /** A menu group that has an app type but no children list (null) stays, as its own only entry. */
    @Test
    public void keepsAnAppGroupWithoutChildren() {
        AppCenterAppItemEntity help = new AppCenterAppItemEntity();
        help.setName("帮助中心");
        help.setApp_type("web");
        help.setApp_show("1");
        List<AppCenterAppItemEntity> menus = new ArrayList<>(Collections.singletonList(help));
        Intent intent = new Intent().putExtra("id", "a4").putExtra("name", "物联网");
        // Without setup, onCreate never runs, so this checks updateList alone on the list passed
        // in: afterwards the list still holds only help, and help's children are a list that holds
        // help itself.
        Robolectric.buildActivity(AppCenterMyAppDetailActivity.class, intent).get().updateList(menus);
        assertEquals(Collections.singletonList(help), menus);
        assertEquals(Collections.singletonList(help), help.getChildren());
    }
}
