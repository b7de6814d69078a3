/*
 * One Robolectric test of record search against the stub backend. It opens the search screen with
 * the extras the record list would send, types a word and taps the search control. It then pumps
 * the main looper and collects texts until a matching record shows or 30 s pass. Finally it
 * asserts that records without the word are absent.
 */
package com.android.ayplatform.activity.info;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.workflow.core.models.Operate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoSearchListActivityTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /**
     * No visibility filter here: every TextView, hidden ones and the EditText holding the typed
     * word included, adds its text. The absence asserts therefore mean that no TextView in the
     * tree holds those names.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Searching the customers for a word shows only the records that have it in a field. */
    @Test
    public void aSearchShowsOnlyTheMatchingRecords() throws Exception {
        BackendServer.reset();
        // As the record list starts it from its search menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoSearchListActivity.class);
        intent.putExtra("appId", "customer");
        intent.putExtra("tableId", "customer");
        intent.putExtra("infoTitle", "客户信息");
        // Both lists are ArrayLists, so they go through putExtra as Serializable; the operation
        // list is empty.
        intent.putExtra("fieldList", new ArrayList<>(java.util.Arrays.asList("name", "level", "city")));
        intent.putExtra("operation", new ArrayList<Operate>());
        InfoSearchListActivity activity = Robolectric.buildActivity(InfoSearchListActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.activity_info_searchlist_edittext)).setText("北");
        // The search runs on this tap, after the word is already in the field.
        User.tap(activity.findViewById(R.id.activity_info_searchlist_textview));

        View root = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000;
        // Polls every ~70 ms: 50 ms of looper idling so response callbacks run, a fresh text walk,
        // and a 20 ms sleep, for up to 30 s.
        while (!shown.contains("北方电气") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            shown.clear();
            texts(root, shown);
            Thread.sleep(20);
        }
        assertTrue(shown.toString(), shown.contains("北方电气"));
        // Both names lack the searched word, so neither may be in the tree once the match is
        // shown.
        assertFalse(shown.contains("南方物流"));
        assertFalse(shown.contains("华东机械"));
    }
}
