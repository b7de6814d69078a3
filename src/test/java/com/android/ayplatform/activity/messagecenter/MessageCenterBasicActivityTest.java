package com.android.ayplatform.activity.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import com.android.ayplatform.activity.ayprivate.Account;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import static com.android.ayplatform.User.tap;
import static com.android.ayplatform.activity.messagecenter.MessageCenterAltDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterBasicActivityTest {

    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    @Before
    public void signedIn() {
        Account.login("zhangsan");
    }

    @Test
    public void openingADynamicMarksItReadAndOpensItsFlow() throws Exception {
        MessageCenterDynamicActivity screen = open(MessageCenterDynamicActivity.class);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        waitFor(() -> message("m3").getIntValue("status") == 1);
        Intent work = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.ayplatform.activity.workflow.FlowDetailActivity", work.getComponent().getClassName());
        assertEquals("wf2", work.getStringExtra("workflowId"));
        assertEquals("inst7", work.getStringExtra("instanceId"));
        assertEquals("cc7", work.getStringExtra("scId"));
        assertEquals("cc7", work.getStringExtra("scId"));
    }

    @Test
    public void openingARecordSharedWithTheUserOpensTheRecord() throws Exception {
        MessageCenterDynamicActivity screen = open(MessageCenterDynamicActivity.class);
        // Below the copied flow: 李四 shared the customer 北方电气.
        waitFor(() -> rows(screen).getLayoutManager().findViewByPosition(1) != null);
        tap(rows(screen).getLayoutManager().findViewByPosition(1));
        waitFor(() -> message("m8").getIntValue("status") == 1);
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("customer", record.getStringExtra("appId"));
        assertEquals("customer", record.getStringExtra("tableId"));
        assertEquals("2", record.getStringExtra("instanceId"));
    }

    @Test
    public void openingAMentionOnARecordOpensTheRecord() throws Exception {
        MessageCenterAltActivity screen = open(MessageCenterAltActivity.class);
        // Below the mention on the leave request: 李四 mentioned the user on the customer 北方电气.
        waitFor(() -> rows(screen).getLayoutManager().findViewByPosition(1) != null);
        tap(rows(screen).getLayoutManager().findViewByPosition(1));
        waitFor(() -> message("m9").getIntValue("status") == 1);
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("customer", record.getStringExtra("tableId"));
        assertEquals("2", record.getStringExtra("instanceId"));
        assertEquals("客户信息", record.getStringExtra("infoTitle"));
    }

    @Test
    public void openingAnUntreatedConsignOpensItsFlowToJudge() throws Exception {
        MessageCenterConsignActivity screen = open(MessageCenterConsignActivity.class);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        waitFor(() -> message("m7").getIntValue("status") == 1);
        Intent work = shadowOf(screen).getNextStartedActivity();
        assertEquals("wf3", work.getStringExtra("workflowId"));
        assertEquals("node2", work.getStringExtra("nodeId"));
        assertTrue(work.getBooleanExtra("nodeJudge", false));
    }

    @Test
    public void acceptingAConsignMakesTheUserItsHandler() throws Exception {
        MessageCenterConsignActivity screen = open(MessageCenterConsignActivity.class);
        View row = rows(screen).getLayoutManager().findViewByPosition(0);
        tap(row.findViewById(R.id.consign_unread_accept));
        waitFor(() -> "已接受".equals(text(rows(screen).getLayoutManager().findViewByPosition(0))));
        JSONObject flow = null;
        for (Object o : BackendServer.get().list("workflow", "instances")) {
            if ("inst9".equals(((JSONObject) o).getString("instance_id"))) flow = (JSONObject) o;
        }
        assertEquals("u1", flow.getString("handler"));
        assertEquals("accept", flow.getJSONObject("consign").getString("status"));
        assertEquals("accept", message("m7").getString("nodeStatus"));
    }

    private static String text(View row) {
        ViewGroup operate = row.findViewById(R.id.ay_message_item_view_operate);
        return ((TextView) ((ViewGroup) operate.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void openingAJobChangeMarksItRead() throws Exception {
        MessageCenterJobChangeActivity screen = open(MessageCenterJobChangeActivity.class);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        waitFor(() -> message("m5").getIntValue("status") == 1);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void deletingAllJobChangesEmptiesTheList() throws Exception {
        MessageCenterJobChangeActivity screen = open(MessageCenterJobChangeActivity.class);
        tap(screen.findViewById(R.id.message_center_edit));
        ShadowLooper.idleMainLooper();
        tap(screen.findViewById(R.id.activity_messagecenter_cb_all));
        tap(screen.findViewById(R.id.activity_messagecenter_delete));
        waitFor(() -> message("m5") == null);
        // Only the load-more footer is left.
        waitFor(() -> rows(screen).getAdapter().getItemCount() <= 1);
        assertEquals(8, BackendServer.get().list("workworld", "messages").size());
    }

    @Test
    public void openingADataNotifyOpensItsTable() throws Exception {
        MessageCenterDataNotifyActivity screen = open(MessageCenterDataNotifyActivity.class);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        waitFor(() -> message("m6").getIntValue("status") == 1);
        Intent table = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.ayplatform.activity.info.InfoActivity", table.getComponent().getClassName());
        assertEquals("customer", table.getStringExtra("tableId"));
        assertEquals("客户档案", table.getStringExtra("title"));
    }

    @Test
    public void myCommentsListWhatTheUserWroteAndOpenTheirFlow() throws Exception {
        MessageCenterMyCommentActivity screen = open(MessageCenterMyCommentActivity.class);
        assertEquals(1, rows(screen).getAdapter().getItemCount() - 1);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        Intent work = shadowOf(screen).getNextStartedActivity();
        assertEquals("wf1", work.getStringExtra("workflowId"));
    }

    @Test
    public void deletingSelectedSystemMessagesRemovesThem() throws Exception {
        MessageCenterSystemMessageActivity screen = open(MessageCenterSystemMessageActivity.class);
        tap(screen.findViewById(R.id.message_center_edit));
        ShadowLooper.idleMainLooper();
        waitFor(() -> rows(screen).getLayoutManager().findViewByPosition(0) != null);
        tap(rows(screen).getLayoutManager().findViewByPosition(0));
        // In edit mode a tap selects the row and opens nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        tap(screen.findViewById(R.id.activity_messagecenter_delete));
        waitFor(() -> message("m4") == null);
        assertEquals(8, BackendServer.get().list("workworld", "messages").size());
    }

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // A row besides the list's load-more footer.
        waitFor(() -> rows(activity).getAdapter().getItemCount() > 1 && rows(activity).getChildCount() > 1);
        return activity;
    }

    private static RecyclerView rows(Activity screen) {
        return ((AYSwipeRecyclerView) screen.findViewById(R.id.activity_messagecenter_lv)).getRecyclerView();
    }

    private static JSONObject message(String id) {
        for (Object o : BackendServer.get().list("workworld", "messages")) {
            if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        }
        return null;
    }
}
