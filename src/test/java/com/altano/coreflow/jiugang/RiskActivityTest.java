/*
 * Drives RiskActivity against the local BackendServer. It opens the screen through its route with
 * masterId 7 and polls until the server's three risks appear as rows. It ticks each row's
 * checkbox, submits, and expects a dialog telling the user to start work. waitFor runs the main
 * looper between checks, so network replies and UI updates come through.
 */
package com.altano.coreflow.jiugang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.android.ayplatform.activity.info.Screen;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.ayplatform.R;
import com.android.ayplatform.Routes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The library's risk screen, opened by its route, confirms a post's risks against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RiskActivityTest {

    /**
     * One server for the whole class; the test resets its state before use.
     */
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /**
     * Polls for up to 30 s; after each failed check it sleeps 20 ms so background threads can
     * progress. A timeout fails the test with AssertionError.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000; // the stand-in answers late on a loaded machine
        while (System.currentTimeMillis() < end) {
            // Runs queued main-thread work for 20 ms, which lets response callbacks and layout
            // happen between checks.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void everyRiskConfirmedLetsWorkStart() throws Exception {
        // Clears server state that an earlier test may have left.
        BackendServer.reset();
        Routes.rebind();
        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        // Records the started intent on portal; the assertion below checks the route's target.
        ARouter.getInstance().build("/coreflow/RiskActivity").withString("masterId", "7").navigation(portal);
        Intent next = shadowOf(portal).getNextStartedActivity();
        assertEquals(RiskActivity.class.getName(), next.getComponent().getClassName());

        RiskActivity activity = Robolectric.buildActivity(RiskActivity.class, next).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv);
        // The adapter gets its three items first; the rows exist only after a later layout pass,
        // hence the second wait.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        waitFor(() -> list.getChildCount() == 3);
        // All three boxes must be ticked; each may need scrolling into view before the tap.
        for (int i = 0; i < 3; i++) Screen.scrollAndTap(list.getChildAt(i).findViewById(R.id.cb_risk));

        Screen.scrollAndTap(activity.findViewById(R.id.btn_submit));
        // The dialog may exist before its content view is set, so the wait also requires tv_notify
        // to be found.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_notify) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This message appears only after every risk was confirmed.
        assertEquals("请正常开始作业", ((TextView) dialog.getWindow().findViewById(R.id.tv_notify)).getText().toString());
    }
}
