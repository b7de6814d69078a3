/*
 * Robolectric tests of TrusteeshipActivity against the trust data that BackendServer keeps under
 * account. The first test logs in an account whose trusteeship is open and switches it off. The
 * second switches it on for another account, confirms the dialog, and picks a colleague through
 * OrganizationStructureActivity and then ColleaguesActivity. Robolectric neither starts activities
 * nor returns their results itself, so each started screen is built from its intent and each
 * result is handed back with receiveResult, innermost first. The row helper finds a colleague's
 * row in the recycler list by its name text.
 */
package com.android.ayplatform.activity.ayprivate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ayplatform.R;
import com.android.ayplatform.User;
import com.android.ayplatform.activity.organizationstructure.ColleaguesActivity;
import com.android.ayplatform.activity.organizationstructure.OrganizationStructureActivity;
import com.android.ayplatform.view.AYItemView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipActivityTest {

    /** An open trusteeship shows to whom the account is trusted; switching it off closes it on the server. */
    @Test
    public void showsAndClosesTheTrusteeship() {
        // This account's trusteeship is open on the backend, so the switch should come up checked
        // after loading.
        Account.login("lisi");
        TrusteeshipActivity activity = Robolectric.buildActivity(TrusteeshipActivity.class).setup().get();
        SwitchButton open = activity.findViewById(R.id.activity_ayprivate_trusteeship_open);
        AYItemView target = activity.findViewById(R.id.activity_ayprivate_trusteeship_target);
        // Waits for the loaded state to check the switch before reading the target name.
        Account.waitFor(open::isChecked);
        assertEquals("张三", target.getValueView().getText().toString());

        // setChecked is used instead of a tap, so the change listener alone must close the
        // trusteeship.
        open.setChecked(false);
        Account.waitFor(() -> "关闭成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The backend's trust entry for this account now has open set to false.
        assertFalse(BackendServer.get().data("account").getJSONObject("trust").getJSONObject("lisi").getBooleanValue("open"));
    }

    /** Switched on and confirmed, the trusteeship goes to the colleague picked in the organization (a user of the set). */
    @Test
    public void trustsTheColleaguePickedInTheOrganization() {
        Account.login("zhangsan");
        TrusteeshipActivity activity = Robolectric.buildActivity(TrusteeshipActivity.class).setup().get();
        AYItemView target = activity.findViewById(R.id.activity_ayprivate_trusteeship_target);
        // Tapping the switch on asks for confirmation in a dialog before anything changes.
        User.tap(activity.findViewById(R.id.activity_ayprivate_trusteeship_open));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.buttonLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof Button && "确定".equals(((Button) b).getText().toString())) User.tap(b);
        }
        // The target row shows only after the confirm; the looper is then idled once more so its
        // posted work is done before the tap.
        Account.waitFor(target::isShown);
        ShadowLooper.idleMainLooper();

        User.tap(target);
        // The organization picker is the intent that the target tap started.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // visible() attaches the activity's window, so the ListView lays out its rows for reading.
        OrganizationStructureActivity org = Robolectric.buildActivity(OrganizationStructureActivity.class, pick).setup().visible().get();
        ListView departments = org.findViewById(R.id.orgstructure_listview);
        // Waits until the list has more than two rows laid out before searching them by name.
        Account.waitFor(() -> departments.getChildCount() > 2);
        for (int i = 0; i < departments.getChildCount(); i++) {
            TextView name = departments.getChildAt(i).findViewById(R.id.item_orgstructure_department_or_job_name);
            // tapItem takes an adapter position, so the index among visible children is offset by
            // the first visible position.
            if ("市场部".equals(name.getText().toString())) User.tapItem(departments, departments.getFirstVisiblePosition() + i);
        }
        Intent department = shadowOf(org).getNextStartedActivity();
        ColleaguesActivity colleagues = Robolectric.buildActivity(ColleaguesActivity.class, department).setup().visible().get();
        RecyclerView rows = ((AYSwipeRecyclerView) colleagues.findViewById(R.id.orgstructure_colleagues_listview)).getRecyclerView();
        // row returns null until the colleague's row is laid out, which ends the wait.
        Account.waitFor(() -> row(rows, "王五") != null);
        User.tap(row(rows, "王五"));
        User.tap(colleagues.findViewById(R.id.orgstructure_colleagues_display_submit));
        // Results go back innermost first: the colleagues screen's result to the organization
        // screen, then that screen's result to the trusteeship screen, each paired with the intent
        // that started it.
        shadowOf(org).receiveResult(department, shadowOf(colleagues).getResultCode(), shadowOf(colleagues).getResultIntent());
        shadowOf(activity).receiveResult(pick, shadowOf(org).getResultCode(), shadowOf(org).getResultIntent());
        // Waits for the picked name to show as the target, then checks the toast and the truster
        // stored for this account on the backend.
        Account.waitFor(() -> "王五".equals(target.getValueView().getText().toString()));
        assertEquals("您的帐号已经托管到王五", ShadowToast.getTextOfLatestToast());
        assertEquals("wangwu", BackendServer.get().data("account").getJSONObject("trust").getJSONObject("zhangsan").getString("truster"));
    }

    /**
     * Returns the first laid-out child row whose colleague name text equals the name, or null if
     * none does; rows without that text view are skipped.
     */
    private static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView n = rows.getChildAt(i).findViewById(R.id.item_orgstructure_colleague_name);
            if (n != null && name.equals(n.getText().toString())) return rows.getChildAt(i);
        }
        return null;
    }
}
