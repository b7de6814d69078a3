/*
 * Opens the customer app's record list as user zhangsan against a backend server started once for
 * the class, switches it to the board view, taps the lane A, and checks the BoardActivity it
 * starts: its title and three drag-list columns filled in lane order. The helpers walk the view
 * tree: lists collects every DragItemRecyclerView depth-first, so columns gives the lanes in tree
 * order, and covered tells whether the record list lies under an opaque, clickable view. waitFor
 * drives the main looper so the posted, delayed work runs while the server answers on other
 * threads.
 */
package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.ayprivate.Account;
import com.woxthebox.draglistview.DragItemRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The board view of an app: its records grouped by the board field, one column each. */
@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /**
     * Each pass idles the main looper by 20 ms of its clock before testing, so even a condition
     * already true costs one pass; the 20 ms sleep gives the request threads real time, and after
     * 30000 ms of wall time it fails.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Pre-order walk: a view is added before its children, so the lanes come out in the order the
     * tree holds them, left to right as laid out.
     */
    private static void lists(View view, List<DragItemRecyclerView> into) {
        if (view instanceof DragItemRecyclerView) into.add((DragItemRecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /**
     * A fresh list on each call, so every poll in waitFor sees the tree as it is now.
     */
    private static List<DragItemRecyclerView> columns(BoardActivity board) {
        List<DragItemRecyclerView> found = new ArrayList<>();
        lists(board.getWindow().getDecorView(), found);
        return found;
    }

    @Test
    public void aBoardOpenedFromTheBoardViewShowsTheRecordsOfEachLevel() throws Exception {
        Account.login("zhangsan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class);
        intent.putExtra("title", "客户信息");
        intent.putExtra("tableId", "customer");
        final InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.activity_info_board_view).isShown());

        User.tap(activity.findViewById(R.id.activity_info_board_view));
        // The lanes hide the record list below them and take the taps on it.
        ShadowLooper.idleMainLooper();
        // covered compares global visible rects, so it relies on the layout that the idle above
        // has just run.
        assertTrue(covered(activity.findViewById(R.id.activity_info_listView)));
        // The lanes of the label 全部客户: A, B, C.
        Screen.tapText(activity.getWindow().getDecorView(), "A");
        // getNextStartedActivity pops the intent the tap recorded, which the board is then built
        // from as the system would.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoardActivity.class.getName(), open.getComponent().getClassName());

        final BoardActivity board = Robolectric.buildActivity(BoardActivity.class, open).setup().get();
        // The title counts the label's records (4), not its lanes (3).
        assertEquals("全部客户(4)", ((TextView) board.findViewById(R.id.base_head_title)).getText().toString());
        // The size is tested first, so get(2) is never out of range; the third column's adapter
        // must also be attached before names() casts and reads it.
        waitFor(() -> columns(board).size() == 3 && columns(board).get(2).getAdapter() != null);
        // Lanes in the order the levels first occur: A (2 records), B, C.
        List<String> a = names(columns(board).get(0));
        assertEquals(2, a.size());
        assertTrue(a.toString(), a.contains("华东机械"));
        List<String> b = names(columns(board).get(1));
        assertEquals(1, b.size());
        assertTrue(b.toString(), b.contains("北方电气"));
    }

    /** Whether a view drawn above v (a later sibling of v or of a parent) is shown, opaque, takes taps and covers it. */
    private static boolean covered(View v) {
        Rect at = new Rect(), r = new Rect();
        v.getGlobalVisibleRect(at);
        // Walks up from v to the root; at each level only the siblings after c are looked at, as
        // later children are drawn above earlier ones.
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup p = (ViewGroup) c.getParent();
            for (int i = p.indexOfChild(c) + 1; i < p.getChildCount(); i++) {
                View s = p.getChildAt(i);
                // r must contain all of v's visible rect, so a partial overlap does not count; for
                // example a lane container at (0,100)-(1080,1920) covers a list at
                // (0,200)-(1080,1920).
                if (s.isShown() && s.isOpaque() && s.isClickable() && s.getGlobalVisibleRect(r) && r.contains(at)) return true;
            }
        }
        // No covering sibling was found at any level up to the root.
        return false;
    }

    private static List<String> names(DragItemRecyclerView list) {
        List<String> names = new ArrayList<>();
        // The items are cast to InfoData, so any other item type fails with a ClassCastException;
        // get(0) also needs at least one field value per record.
        for (Object o : ((com.woxthebox.draglistview.DragItemAdapter) list.getAdapter()).getItemList()) {
            names.add(((com.android.ayplatform.activity.info.models.InfoData) o).getFieldValueList().get(0).getValue());
        }
        return names;
    }
}
