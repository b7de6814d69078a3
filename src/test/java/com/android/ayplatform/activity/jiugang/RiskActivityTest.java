/*
 * Drives RiskActivity for post record "7" against the BackendServer. Each test waits for the three
 * risk rows to load, ticks their checkboxes, submits, and reads the notice in the dialog that
 * follows. The server starts once for the class and is reset before every test, so checks made in
 * one test do not carry into the next. Which notice appears depends on whether every row is
 * checked at the moment submit is tapped.
 */
package com.android.ayplatform.activity.jiugang;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.Screen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** A post's core risks confirmed from the portal, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RiskActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void reset() {
        BackendServer.reset();
    }

    /**
     * Polls the condition on the test thread and drains the main looper between tries. It throws
     * an AssertionError once 30 seconds pass without the condition holding.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000; // the stand-in answers late on a loaded machine
        while (System.currentTimeMillis() < end) {
            // The clock moves on too, so layout passes run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static RiskActivity open() throws Exception {
        // As the portal's route gives it: the post record to confirm.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RiskActivity.class);
        intent.putExtra("masterId", "7");
        // setup() takes the activity through create, start and resume, and that is what starts the
        // load of the risk list.
        final RiskActivity activity = Robolectric.buildActivity(RiskActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv);
        // There are two waits because the adapter gets its three items from the server first, and
        // only a later layout pass creates the three child views that check() reaches through
        // getChildAt.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        waitFor(() -> list.getChildCount() == 3);
        // The post name is bound along with the rows, which confirms that the record for masterId
        // 7 is the one that loaded.
        assertEquals("仓库管理员", ((TextView) activity.findViewById(R.id.tv_value1)).getText().toString());
        return activity;
    }

    private static void check(RiskActivity activity, int row) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv);
        // The row index is a child index, so it is valid only while all three rows are laid out at
        // once, as open() ensures. Each tap toggles the checkbox, so tapping the same row twice
        // restores it.
        Screen.scrollAndTap(list.getChildAt(row).findViewById(R.id.cb_risk));
    }

    private static String submit(RiskActivity activity) throws Exception {
        Screen.scrollAndTap(activity.findViewById(R.id.btn_submit));
        // The risk dialog, not the progress shown while sending.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_notify) != null);
        // The dialog is read only after the wait has confirmed that the latest one holds
        // tv_notify.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.getWindow().findViewById(R.id.tv_notify)).getText().toString();
    }

    @Test
    public void everyRiskConfirmedLetsWorkStart() throws Exception {
        RiskActivity activity = open();
        for (int i = 0; i < 3; i++) check(activity, i);
        // With all three rows checked, the notice tells the user to start work.
        assertEquals("请正常开始作业", submit(activity));
    }

    @Test
    public void anUncheckedRiskWaitsForTheManagers() throws Exception {
        RiskActivity activity = open();
        check(activity, 0);
        check(activity, 2);
        // Checked then unchecked: the item leaves what is sent.
        check(activity, 1);
        check(activity, 1);
        // Only rows 0 and 2 are sent, so the notice asks the user to wait for confirmation.
        assertEquals("请等待管理技术人员确认", submit(activity));
    }
}
