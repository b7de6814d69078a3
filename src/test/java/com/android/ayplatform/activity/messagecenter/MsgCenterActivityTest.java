/*
 * Drives the message center as the "me" tab opens it, with a map of unread counts, against a stub
 * backend. It taps the mention entry, builds the mention list from the intent that tap started,
 * and waits for a message row. Then it taps the row and checks that message m1 is marked read on
 * the backend and that the flow detail opens with the message's workflow and instance ids. Last,
 * it leaves the center and expects RESULT_OK carrying the same unread map. waitFor supplies every
 * wait: it polls a condition while running the main looper's posted work.
 */
package com.android.ayplatform.activity.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.ayplatform.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.Callable;

import stub.backend.BackendServer;

import static com.android.ayplatform.User.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    @BeforeClass
    public static void server() {
        // Start comes before reset so the reset acts on a running server; as a @BeforeClass this
        // runs once, so every test in this class shares one backend state.
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void openingAMentionMarksItReadAndOpensItsWork() throws Exception {
        Account.login("zhangsan");
        // As the "me" tab opens it: with its map of unread counts, which comes back on return.
        HashMap<Integer, Integer> unread = new HashMap<>();
        // The test only checks that an equal map comes back when the center is left.
        unread.put(5701, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class).putExtra("unReadMsg", unread);
        // setup() runs create, start, postCreate, resume and visible, so the center's views exist
        // and can be tapped.
        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class, intent).setup().get();
        tap(center.findViewById(R.id.msg_center_alt));
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be read only once.
        Intent altIntent = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageCenterAltActivity.class.getName(), altIntent.getComponent().getClassName());

        MessageCenterAltActivity alt = Robolectric.buildActivity(MessageCenterAltActivity.class, altIntent).setup().get();
        final RecyclerView list = ((AYSwipeRecyclerView) alt.findViewById(R.id.activity_messagecenter_lv)).getRecyclerView();
        // A row besides the list's load-more footer.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        // Before any tap, exactly one stored message has id m1 and status 0; elements come typed
        // as Object, hence the casts.
        assertEquals(1, BackendServer.get().list("workworld", "messages").stream()
                .filter(m -> "m1".equals(((com.alibaba.fastjson.JSONObject) m).getString("id"))
                        && ((com.alibaba.fastjson.JSONObject) m).getIntValue("status") == 0).count());

        // findViewByPosition returns null for a row that is not laid out; the wait above makes
        // sure a child exists besides the footer.
        View row = list.getLayoutManager().findViewByPosition(0);
        tap(row);
        // Reads index 0 of the stored messages, so this wait assumes m1 is the first one.
        waitFor(() -> BackendServer.get().list("workworld", "messages").getJSONObject(0).getIntValue("status") == 1);
        Intent work = shadowOf(alt).getNextStartedActivity();
        assertEquals("com.android.ayplatform.activity.workflow.FlowDetailActivity", work.getComponent().getClassName());
        assertEquals("leave", work.getStringExtra("workflowId"));
        assertEquals("1001", work.getStringExtra("instanceId"));

        // Back is called directly rather than through a back press.
        center.Back();
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
        assertEquals(unread, shadowOf(center).getResultIntent().getSerializableExtra("unReadMsg"));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The timeout uses wall-clock time: 30 s, and each pass sleeps at least 20 ms, so there
        // are at most about 1500 polls.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs main-looper tasks due within the next 100 ms of scheduler time; the sleep that
            // follows gives background threads real time to answer.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
