/*
 * Opens the org search with multi-select and id "-1", types 张 into the filter, and waits until 张三
 * is listed. Only then does it assert that 李四 and 赵六 are absent, so the absence check runs against
 * a list that has loaded rather than an empty one.
 */
package com.android.ayplatform.activity.organizationstructure;

import android.content.Intent;
import android.widget.EditText;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.ayprivate.Account;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.android.ayplatform.activity.HomePortalFragmentTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrgSearchActivityTest {

    @Before
    public void login() {
        // Each test starts logged in as zhangsan.
        Account.login("zhangsan");
    }

    /** Typing a name lists only the colleagues whose name holds it. */
    @Test
    public void searchFindsOnlyMatchingColleagues() {
        Intent intent = new Intent().putExtra("isRadio", false).putExtra("id", "-1");
        OrgSearchActivity activity = Robolectric.buildActivity(OrgSearchActivity.class, intent).setup().visible().get();
        EditText edit = activity.findViewById(R.id.org_search_filter_edit);
        edit.requestFocus();
        edit.setText("张");
        final AYSwipeRecyclerView list = activity.findViewById(R.id.org_search_listview);
        // Waiting for the match first means the absence check below runs on a filtered, loaded
        // list.
        Account.waitFor(() -> texts(list).contains("张三"));
        List<String> shown = texts(list);
                // The shown list is the failure message, so a failing run prints what was listed.
                assertFalse(shown.toString(), shown.contains("李四") || shown.contains("赵六"));
    }
}
