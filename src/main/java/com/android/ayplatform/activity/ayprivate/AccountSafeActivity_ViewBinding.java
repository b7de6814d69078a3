/*
 * Binds the views of the account-security screen onto fields of an AccountSafeActivity, and sends
 * clicks on seven row layouts to its onClick. The constructor looks up each view by resource id
 * under a root view and stores it on the target. For each clickable row it also keeps the raw View
 * in a field here, so unbind can detach the listener after the activity's own fields are gone.
 * After construction, unbind may be called once; a second call throws.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class AccountSafeActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. The constructor sets it and unbind sets it back to null,
     * which is how a repeated unbind is detected.
     */
    private AccountSafeActivity target;

    /**
     * One raw view per row layout wired to onClick, kept only so unbind can clear its listener
     * once the matching activity field is already null.
     */
    private View ayprivateSwitchAccountLayoutView;
    private View ayprivateSwitchEntLayoutView;
    private View ayprivateAccountTrustLayoutView;
    private View ayprivateBindPhoneLayoutView;
    private View ayprivateBindEmailLayoutView;
    private View ayprivateModifyPwLayoutView;
    private View ayprivateTwoValidateLayoutView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set when this runs, or the required lookups below fail.
     */
    @UiThread
    public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws IllegalStateException naming the field if the id is absent under
     * source, and the typed lookups and castView throw if the view has a different class. A layout
     * mismatch therefore fails here, at bind time, instead of later as a null or mistyped field.
     */
    @UiThread
    public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable row: found once, cast into the activity
        // field, stored in this class's own field, then given a listener.
        View view;
        // Icon, arrow and label views are bound for each row in turn: account switch, enterprise
        // switch, trust, phone, email and password.
        target.ayprivateSwitchAccountIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_switch_account_iv, "field 'ayprivateSwitchAccountIv'", IconTextView.class);
        target.ayprivateSwitchAccountArrowIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_switch_account_arrow_iv, "field 'ayprivateSwitchAccountArrowIv'", ImageView.class);
        target.ayprivateSwitchAccountTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_switch_account_tv, "field 'ayprivateSwitchAccountTv'", TextView.class);
        target.ayprivateSwitchEntIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_switch_ent_iv, "field 'ayprivateSwitchEntIv'", IconTextView.class);
        target.ayprivateSwitchEntArrowIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_switch_ent_arrow_iv, "field 'ayprivateSwitchEntArrowIv'", ImageView.class);
        target.ayprivateSwitchEntTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_switch_ent_tv, "field 'ayprivateSwitchEntTv'", TextView.class);
        target.ayprivateAccountTrustIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_account_trust_iv, "field 'ayprivateAccountTrustIv'", IconTextView.class);
        target.ayprivateAccountTrustArrowIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_account_trust_arrow_iv, "field 'ayprivateAccountTrustArrowIv'", ImageView.class);
        target.ayprivateAccountTrustTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_account_trust_tv, "field 'ayprivateAccountTrustTv'", TextView.class);
        target.ayprivateBindPhoneIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_bind_phone_iv, "field 'ayprivateBindPhoneIv'", IconTextView.class);
        target.ayprivateBindPhoneArrowIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_bind_phone_arrow_iv, "field 'ayprivateBindPhoneArrowIv'", ImageView.class);
        target.ayprivateBindPhoneTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_bind_phone_tv, "field 'ayprivateBindPhoneTv'", TextView.class);
        target.ayprivateBindEmailIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_bind_email_iv, "field 'ayprivateBindEmailIv'", IconTextView.class);
        target.ayprivateBindEmailArrowIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_bind_email_arrow_iv, "field 'ayprivateBindEmailArrowIv'", ImageView.class);
        target.ayprivateBindEmailTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_bind_email_tv, "field 'ayprivateBindEmailTv'", TextView.class);
        target.ayprivateModifyPwIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_modify_pw_iv, "field 'ayprivateModifyPwIv'", IconTextView.class);
        target.ayprivateModifyPwArrowIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_modify_pw_arrow_iv, "field 'ayprivateModifyPwArrowIv'", ImageView.class);
        target.ayprivateModifyPwTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_modify_pw_tv, "field 'ayprivateModifyPwTv'", TextView.class);
        // The description names both the field and the onClick method, so a missing id reports
        // everything that depends on this view.
        view = Utils.findRequiredView(source, R.id.ayprivate_switch_account_layout, "field 'ayprivateSwitchAccountLayout' and method 'onClick'");
        target.ayprivateSwitchAccountLayout = Utils.castView(view, R.id.ayprivate_switch_account_layout, "field 'ayprivateSwitchAccountLayout'", RelativeLayout.class);
        // Kept separately because unbind nulls target's field before it removes the listeners.
        ayprivateSwitchAccountLayoutView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before it re-arms, so a fast
        // double tap reaches onClick once. Every row calls the same target.onClick with the
        // clicked view, so the activity must tell the rows apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same four steps as the account-switch row; any new clickable row also needs its own
        // field here and matching cleanup in unbind.
        view = Utils.findRequiredView(source, R.id.ayprivate_switch_ent_layout, "field 'ayprivateSwitchEntLayout' and method 'onClick'");
        target.ayprivateSwitchEntLayout = Utils.castView(view, R.id.ayprivate_switch_ent_layout, "field 'ayprivateSwitchEntLayout'", RelativeLayout.class);
        ayprivateSwitchEntLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ayprivate_account_trust_layout, "field 'ayprivateAccountTrustLayout' and method 'onClick'");
        target.ayprivateAccountTrustLayout = Utils.castView(view, R.id.ayprivate_account_trust_layout, "field 'ayprivateAccountTrustLayout'", RelativeLayout.class);
        ayprivateAccountTrustLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ayprivate_bind_phone_layout, "field 'ayprivateBindPhoneLayout' and method 'onClick'");
        target.ayprivateBindPhoneLayout = Utils.castView(view, R.id.ayprivate_bind_phone_layout, "field 'ayprivateBindPhoneLayout'", RelativeLayout.class);
        ayprivateBindPhoneLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ayprivate_bind_email_layout, "field 'ayprivateBindEmailLayout' and method 'onClick'");
        target.ayprivateBindEmailLayout = Utils.castView(view, R.id.ayprivate_bind_email_layout, "field 'ayprivateBindEmailLayout'", RelativeLayout.class);
        ayprivateBindEmailLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ayprivate_modify_pw_layout, "field 'ayprivateModifyPwLayout' and method 'onClick'");
        target.ayprivateModifyPwLayout = Utils.castView(view, R.id.ayprivate_modify_pw_layout, "field 'ayprivateModifyPwLayout'", RelativeLayout.class);
        ayprivateModifyPwLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two-step validation row also binds a tip label, then its clickable layout, in the
        // same way as the rows above.
        target.ayprivateTwoValidateIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_two_validate_iv, "field 'ayprivateTwoValidateIv'", IconTextView.class);
        target.ayprivateTwoValidateArrowIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_two_validate_arrow_iv, "field 'ayprivateTwoValidateArrowIv'", ImageView.class);
        target.ayprivateTwoValidateTipTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_two_validate_tip_tv, "field 'ayprivateTwoValidateTipTv'", TextView.class);
        target.ayprivateTwoValidateTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_two_validate_tv, "field 'ayprivateTwoValidateTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ayprivate_two_validate_layout, "field 'ayprivateTwoValidateLayout' and method 'onClick'");
        target.ayprivateTwoValidateLayout = Utils.castView(view, R.id.ayprivate_two_validate_layout, "field 'ayprivateTwoValidateLayout'", RelativeLayout.class);
        ayprivateTwoValidateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views from here on are only bound and get no listener from this class.
        target.ayprivatePhoneTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_phone_tv, "field 'ayprivatePhoneTv'", TextView.class);
        target.ayprivateEmailTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_email_tv, "field 'ayprivateEmailTv'", TextView.class);
        target.fingerTips = Utils.findRequiredViewAsType(source, R.id.finger_tips, "field 'fingerTips'", TextView.class);
        // The field name and the resource id differ here; the id alone decides which view is
        // bound.
        target.mSwitchUserLayout = Utils.findRequiredViewAsType(source, R.id.ayprivate_account_ll, "field 'mSwitchUserLayout'", LinearLayout.class);
        target.ayprivateFingerLayout = Utils.findRequiredViewAsType(source, R.id.ayprivate_finger_layout, "field 'ayprivateFingerLayout'", RelativeLayout.class);
        // The view with this id must be a CheckBox, or the typed lookup throws.
        target.ayprivateFingerCheck = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_finger_open, "field 'ayprivateFingerCheck'", CheckBox.class);
    }

    /**
     * Clears every binding made by the constructor. Because target is checked against null first,
     * a second call throws at once instead of failing later on the already-null listener views.
     */
    @Override
    @CallSuper
    public void unbind() {
        AccountSafeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other work, so any later call hits the check above.
        this.target = null;

        // Nulling the activity's fields drops its references into the view tree; after this,
        // reading any of them in the activity gives null.
        target.ayprivateSwitchAccountIv = null;
        target.ayprivateSwitchAccountArrowIv = null;
        target.ayprivateSwitchAccountTv = null;
        target.ayprivateSwitchEntIv = null;
        target.ayprivateSwitchEntArrowIv = null;
        target.ayprivateSwitchEntTv = null;
        target.ayprivateAccountTrustIv = null;
        target.ayprivateAccountTrustArrowIv = null;
        target.ayprivateAccountTrustTv = null;
        target.ayprivateBindPhoneIv = null;
        target.ayprivateBindPhoneArrowIv = null;
        target.ayprivateBindPhoneTv = null;
        target.ayprivateBindEmailIv = null;
        target.ayprivateBindEmailArrowIv = null;
        target.ayprivateBindEmailTv = null;
        target.ayprivateModifyPwIv = null;
        target.ayprivateModifyPwArrowIv = null;
        target.ayprivateModifyPwTv = null;
        target.ayprivateSwitchAccountLayout = null;
        target.ayprivateSwitchEntLayout = null;
        target.ayprivateAccountTrustLayout = null;
        target.ayprivateBindPhoneLayout = null;
        target.ayprivateBindEmailLayout = null;
        target.ayprivateModifyPwLayout = null;
        target.ayprivateTwoValidateIv = null;
        target.ayprivateTwoValidateArrowIv = null;
        target.ayprivateTwoValidateTipTv = null;
        target.ayprivateTwoValidateTv = null;
        target.ayprivateTwoValidateLayout = null;
        target.ayprivatePhoneTv = null;
        target.ayprivateEmailTv = null;
        target.fingerTips = null;
        target.mSwitchUserLayout = null;
        target.ayprivateFingerLayout = null;
        target.ayprivateFingerCheck = null;

        // Listeners are removed through the views kept here because the activity's fields are
        // already null. Removing them also releases the anonymous listeners, which hold the
        // activity as target.
        ayprivateSwitchAccountLayoutView.setOnClickListener(null);
        ayprivateSwitchAccountLayoutView = null;
        ayprivateSwitchEntLayoutView.setOnClickListener(null);
        ayprivateSwitchEntLayoutView = null;
        ayprivateAccountTrustLayoutView.setOnClickListener(null);
        ayprivateAccountTrustLayoutView = null;
        ayprivateBindPhoneLayoutView.setOnClickListener(null);
        ayprivateBindPhoneLayoutView = null;
        ayprivateBindEmailLayoutView.setOnClickListener(null);
        ayprivateBindEmailLayoutView = null;
        ayprivateModifyPwLayoutView.setOnClickListener(null);
        ayprivateModifyPwLayoutView = null;
        ayprivateTwoValidateLayoutView.setOnClickListener(null);
        ayprivateTwoValidateLayoutView = null;
    }
}
