/*
 * Drives the record list and detail screens under Robolectric to check that the print entry of a
 * record's menu writes the receipt to standard output. The BackendServer is started once for the
 * class. The test caches a user, opens the list, and opens the detail of the record with id "2".
 * It then opens the more menu and taps the print entry while System.out is redirected into a byte
 * buffer. Responses arrive on other threads, so waitFor alternates idling the main looper with
 * short real sleeps until a condition holds.
 */
package com.android.ayplatform.activity.print.utils;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.info.InfoActivity;
import com.android.ayplatform.activity.info.InfoDetailActivity;
import com.android.ayplatform.activity.info.InfoFragment;
import com.android.ayplatform.activity.info.models.InfoData;
import com.galveza.entity.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintUtilTest {

    /**
     * Runs once before any test of the class, so all tests here share one running server.
     */
    @BeforeClass
    public static void server() {
        BackendServer.start();
    }

    /** "打印" in a record's menu prints, on the terminal's printer, the record's fields, who printed it, and its QR code. */
    @Test
    public void recordMenuPrintsTheRecord() throws Exception {
        User user = new User();
        user.setUserId("zhangsan");
        user.setRealName("张三");
        user.setEntId("ent1");
        // The signed-in user is read from the cache under this key; its real name is the one the
        // receipt's printer line is expected to show.
        Cache.put("CacheKey_USER", user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("title", "客户信息").putExtra("tableId", "customer");
        InfoActivity records = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        // The list fragment may not be attached when setup returns, so the null check comes before
        // the size check; four rows is the count the customer table is expected to hold.
        waitFor(() -> list(records) != null && list(records).mData.size() == 4);
        InfoFragment list = list(records);
        int row = 0;
        while (!"2".equals(((InfoData) list.mData.get(row)).getId())) row++;
        list.onItemClick(null, row, null);
        // Robolectric records the started intent instead of launching it, so the detail screen is
        // built by hand from that intent.
        Intent open = shadowOf(records).getNextStartedActivity();
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        Thread.sleep(600); // a click within 500 ms (real time) of the last one is dropped
        com.android.ayplatform.User.tap(detail.findViewById(R.id.more));
        // The more button opens a popup window, and its content view holds the operations list.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the menu lays out
        ListView operations = menu.findViewById(R.id.infoOperate_ListView);
        int print = 0;
        while (!text(operations.getAdapter().getView(print, null, operations)).contains("打印")) print++;
        ByteArrayOutputStream paper = new ByteArrayOutputStream();
        // The real stream is kept so the finally block can restore it even when the wait fails.
        PrintStream out = System.out;
        // Autoflush and UTF-8 make each printed line land in the buffer at once and let the
        // Chinese text decode back intact.
        System.setOut(new PrintStream(paper, true, "UTF-8"));
        try {
            com.android.ayplatform.User.tapItem(operations, print);
            // The QR caption is expected after the other lines, so once it appears the checks
            // below can read the buffer.
            waitFor(() -> paper.toString("UTF-8").contains("扫一扫获取完整信息"));
        } finally {
            System.setOut(out);
        }
        String printed = paper.toString("UTF-8");
        // The whole printout is the failure message, so a mismatch shows the full receipt.
        assertTrue(printed, printed.startsWith("示例企业\n\n客户信息\n\n客户名称：北方电气\n客户等级：B\n城市：北京\n合同金额：56000\n\n打印人：张三\n"));
        assertTrue(printed, printed.contains("[图片 400x400]\n扫一扫获取完整信息"));
    }

    private static InfoFragment list(InfoActivity records) {
        return (InfoFragment) records.getSupportFragmentManager().findFragmentById(R.id.activity_info_listView);
    }

    /**
     * Concatenates the text of every TextView under the view, depth first in child order, with no
     * separators; views that are neither text nor groups add nothing.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Runs the main looper while the requests go to the stand-in on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Caps the wait at 30 seconds of wall time; each round idles 20 ms of looper time and then
        // sleeps 20 ms of real time.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            Thread.sleep(20);
        }
        // Checks once more after the deadline, so a late success still passes; otherwise the test
        // fails with "timed out".
        assertEquals("timed out", true, condition.call());
    }
}
