package com.android.ayplatform.activity.ayprivate;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.altano.base.cache.Cache;
import com.android.ayplatform.R;
import com.android.ayplatform.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountActivityTest {

    /** The user's own account and the one trusted to it are listed; picking the trusted one switches to it. */
    @Test
    public void switchesToATrustedAccount() {
        Account.login("zhangsan");
        SwitchAccountActivity activity = Robolectric.buildActivity(SwitchAccountActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.switch_account_rcv);
        Account.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("李四", ((TextView) list.getChildAt(1).findViewById(R.id.item_switch_account_name_tv)).getText().toString());
        ((android.view.View) list.getChildAt(1).findViewById(R.id.item_switch_account_header_iv).getParent()).performClick();
        Account.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("lisi", BackendServer.get().data("login").getString("current"));
        assertEquals("lisi", Cache.get("CacheKey_USER_ID"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
