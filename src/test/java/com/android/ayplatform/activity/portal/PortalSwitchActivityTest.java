/*
 * Runs the portal switch screen against the backend stub, which is started once for the class and
 * reset after each test. The activity is built with the current portal id, and the list is polled
 * until a second portal appears. That row's name and creator line are checked. Tapping the row
 * must finish the activity with RESULT_OK and leave the server recording the new current portal.
 */
package com.android.ayplatform.activity.portal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PortalSwitchActivityTest {

    @BeforeClass
    public static void server() {
        // Started once for all tests in the class; reset puts the stub's data back after each one.
        BackendServer.start();
    }

    @After
    public void reset() {
        BackendServer.reset();
    }

    /** The switch lists the portals; picking another one makes it the current portal on the server. */
    @Test
    public void switchesToAnotherPortal() throws Exception {
        Intent intent = new Intent().putExtra("currentPortalId", "p1");
        PortalSwitchActivity activity = Robolectric.buildActivity(PortalSwitchActivity.class, intent).setup().visible().get();
        AYSwipeRecyclerView swipe = activity.findViewById(R.id.activity_portal_switch_recycler);
        RecyclerView list = swipe.getRecyclerView();
        // Waits up to 600 rounds of 50 ms, about 30 s, for at least two rows. Each round idles the
        // main looper so the loaded list is delivered.
        for (int i = 0; i < 600 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        // findViewByPosition returns null for a row that is not laid out, so the extra idle above
        // binds position 1 first.
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("销售门户", ((TextView) second.findViewById(R.id.item_portal_switch_name)).getText().toString());
        // The seed's time is in milliseconds: 2025-12-02.
        assertTrue(((TextView) second.findViewById(R.id.item_portal_info)).getText().toString().startsWith("张三 创建于 2025-12-02"));

        User.tap(second);
        // The same 30 s poll waits on isFinishing, because the screen finishes only after the
        // switch has gone to the server.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server's portal data must now name p2, the portal whose row was tapped, as current.
        assertEquals("p2", BackendServer.get().data("portal").getString("currentPortal"));
    }
}
