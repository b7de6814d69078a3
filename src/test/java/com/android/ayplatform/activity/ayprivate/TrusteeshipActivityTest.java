package com.android.ayplatform.activity.ayprivate;

import com.android.ayplatform.R;
import com.android.ayplatform.view.AYItemView;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipActivityTest {

    /** An open trusteeship shows to whom the account is trusted; switching it off closes it on the server. */
    @Test
    public void showsAndClosesTheTrusteeship() {
        Account.login("lisi");
        TrusteeshipActivity activity = Robolectric.buildActivity(TrusteeshipActivity.class).setup().get();
        SwitchButton open = activity.findViewById(R.id.activity_ayprivate_trusteeship_open);
        AYItemView target = activity.findViewById(R.id.activity_ayprivate_trusteeship_target);
        Account.waitFor(open::isChecked);
        assertEquals("张三", target.getValueView().getText().toString());

        open.setChecked(false);
        Account.waitFor(() -> "关闭成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BackendServer.get().data("account").getJSONObject("trust").getJSONObject("lisi").getBooleanValue("open"));
    }
}
