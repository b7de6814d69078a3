package com.android.ayplatform.activity.ayprivate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.view.AYItemView;
import com.galveza.work_world.entity.OrgColleaguesEntity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

    /** Switched on and confirmed, the trusteeship goes to the colleague picked in the organization (a user of the set). */
    @Test
    public void trustsTheColleaguePickedInTheOrganization() {
        Account.login("zhangsan");
        TrusteeshipActivity activity = Robolectric.buildActivity(TrusteeshipActivity.class).setup().get();
        AYItemView target = activity.findViewById(R.id.activity_ayprivate_trusteeship_target);
        User.tap(activity.findViewById(R.id.activity_ayprivate_trusteeship_open));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.buttonLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof Button && "确定".equals(((Button) b).getText().toString())) User.tap(b);
        }
        Account.waitFor(target::isShown);
        ShadowLooper.idleMainLooper();

        User.tap(target);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrganizationStructureActivity.class.getName(), picker.getComponent().getClassName());
        OrgColleaguesEntity picked = new OrgColleaguesEntity();
        picked.setId(Account.user("wangwu").getString("userId"));
        picked.setName(Arrays.asList("市场部", "王五"));
        ArrayList<OrgColleaguesEntity> whiteList = new ArrayList<>(Arrays.asList(picked));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("whiteList", whiteList));
        Account.waitFor(() -> "王五".equals(target.getValueView().getText().toString()));
        assertEquals("您的帐号已经托管到王五", ShadowToast.getTextOfLatestToast());
        assertEquals("wangwu", BackendServer.get().data("account").getJSONObject("trust").getJSONObject("zhangsan").getString("truster"));
    }
}
