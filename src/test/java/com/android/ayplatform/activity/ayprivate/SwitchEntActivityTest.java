/*
 * A Robolectric test of SwitchEntActivity with two enterprises in its list. Tapping the second one
 * switches the logged-in account's enterprise. The switch is checked three ways: in the backend's
 * user record, in the user cached under CacheKey_USER, and in the MainActivity intent then
 * started. The User imported here is the entity class, so the tapping helper is called by its full
 * name.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.MainActivity;
import com.galveza.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchEntActivityTest {

    /** The user's enterprises are listed; picking another one switches to it and opens a fresh main screen. */
    @Test
    public void switchesToAnotherEnterprise() {
        Account.login("zhangsan");
        SwitchEntActivity activity = Robolectric.buildActivity(SwitchEntActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.switch_ent_rcv);
        // Waits on the adapter's item count, which is set before the rows exist as views.
        Account.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measured and laid out by hand so the RecyclerView creates its child rows and
        // getChildAt(1) has a row to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView second = list.getChildAt(1).findViewById(R.id.item_switch_ent_name_tv);
        assertEquals("第二企业", second.getText().toString());
        // The parent of the name text is the view that gets tapped.
        com.android.ayplatform.User.tap(((android.view.View) second.getParent()));
        // The backend's switch is awaited first, then the started activity; peek leaves that
        // intent queued for the last check.
        Account.waitFor(() -> "ent2".equals(Account.user("zhangsan").getString("entId")));
        Account.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("第二企业", Account.user("zhangsan").getString("entName"));
        assertEquals("ent2", ((User) Cache.get("CacheKey_USER")).getEntId());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
