/*
 * Attaches the account-security screen's views to the fields of an AccountSafeActivity and sends
 * taps on nine setting rows to that activity's single onClick method. The constructor looks up
 * every view by id in one source view and assigns it straight into the activity's fields. For each
 * of the nine clickable rows it also keeps its own reference to that row. unbind reverses the work
 * by clearing all 39 activity fields, then removing the listeners from the rows it kept and
 * dropping its own references. The two steps must run in that order, once each, on the UI thread.
 */
package com.galveza.component_ayprivate;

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

import com.galveza.fontlib.IconTextView;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind. A null value is the only sign that
   * unbinding has already happened, so a second unbind call fails instead of clearing the views
   * again.
   */
  private AccountSafeActivity target;

  /**
   * These nine fields hold the same row objects as the activity's layout fields. They are kept
   * separately because unbind nulls the activity's fields before it detaches the listeners.
   * Without these copies it could no longer reach the rows to remove their listeners.
   */
  private View switchAccountClickView;
  private View switchEntClickView;
  private View accountTrustClickView;
  private View bindPhoneClickView;
  private View bindEmailClickView;
  private View modifyPwClickView;
  private View twoValidateClickView;
  private View privacyClickView;
  private View authAccountClickView;

  /**
   * Searches the whole window starting from its decor view. The activity's content layout must
   * already be inflated, or every required lookup below fails.
   */
  @UiThread
  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view that contains all the listed ids. Each lookup is independent, so
   * the order of the lookups only matters for which missing id is reported first.
   */
  @UiThread
  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    // A single untyped variable is reused for each clickable row. That way the same View object
    // can be cast into the activity field, stored for unbind and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class. The quoted field text is used only in that error message.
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
    // This clickable row is looked up untyped first and then cast with castView. The untyped View
    // is what gets stored in switchAccountClickView and receives the listener.
    view = Utils.findRequiredView(source, R.id.ayprivate_switch_account_layout, "field 'ayprivateSwitchAccountLayout' and method 'onClick'");
    target.ayprivateSwitchAccountLayout = Utils.castView(view, R.id.ayprivate_switch_account_layout, "field 'ayprivateSwitchAccountLayout'", RelativeLayout.class);
    switchAccountClickView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick. Each of the nine
    // rows forwards the tapped view to the same target.onClick, so the handler can only tell the
    // rows apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same find, cast, store and listen sequence as the switch-account row, here for the
    // switch-enterprise row.
    view = Utils.findRequiredView(source, R.id.ayprivate_switch_ent_layout, "field 'ayprivateSwitchEntLayout' and method 'onClick'");
    target.ayprivateSwitchEntLayout = Utils.castView(view, R.id.ayprivate_switch_ent_layout, "field 'ayprivateSwitchEntLayout'", RelativeLayout.class);
    switchEntClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ayprivate_account_trust_layout, "field 'ayprivateAccountTrustLayout' and method 'onClick'");
    target.ayprivateAccountTrustLayout = Utils.castView(view, R.id.ayprivate_account_trust_layout, "field 'ayprivateAccountTrustLayout'", RelativeLayout.class);
    accountTrustClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Phone and email rows use the same pattern. Their text fields ayprivatePhoneTv and
    // ayprivateEmailTv are bound later, without listeners.
    view = Utils.findRequiredView(source, R.id.ayprivate_bind_phone_layout, "field 'ayprivateBindPhoneLayout' and method 'onClick'");
    target.ayprivateBindPhoneLayout = Utils.castView(view, R.id.ayprivate_bind_phone_layout, "field 'ayprivateBindPhoneLayout'", RelativeLayout.class);
    bindPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ayprivate_bind_email_layout, "field 'ayprivateBindEmailLayout' and method 'onClick'");
    target.ayprivateBindEmailLayout = Utils.castView(view, R.id.ayprivate_bind_email_layout, "field 'ayprivateBindEmailLayout'", RelativeLayout.class);
    bindEmailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ayprivate_modify_pw_layout, "field 'ayprivateModifyPwLayout' and method 'onClick'");
    target.ayprivateModifyPwLayout = Utils.castView(view, R.id.ayprivate_modify_pw_layout, "field 'ayprivateModifyPwLayout'", RelativeLayout.class);
    modifyPwClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two-validate icon, arrow, tip and text are bound before their row. That is possible
    // because none of these lookups depends on an earlier one.
    target.ayprivateTwoValidateIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_two_validate_iv, "field 'ayprivateTwoValidateIv'", IconTextView.class);
    target.ayprivateTwoValidateArrowIv = Utils.findRequiredViewAsType(source, R.id.ayprivate_two_validate_arrow_iv, "field 'ayprivateTwoValidateArrowIv'", ImageView.class);
    target.ayprivateTwoValidateTipTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_two_validate_tip_tv, "field 'ayprivateTwoValidateTipTv'", TextView.class);
    target.ayprivateTwoValidateTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_two_validate_tv, "field 'ayprivateTwoValidateTv'", TextView.class);
    // Like the six rows above, the two-validate row is both a RelativeLayout field on the activity
    // and a click target routed to onClick.
    view = Utils.findRequiredView(source, R.id.ayprivate_two_validate_layout, "field 'ayprivateTwoValidateLayout' and method 'onClick'");
    target.ayprivateTwoValidateLayout = Utils.castView(view, R.id.ayprivate_two_validate_layout, "field 'ayprivateTwoValidateLayout'", RelativeLayout.class);
    twoValidateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ayprivatePhoneTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_phone_tv, "field 'ayprivatePhoneTv'", TextView.class);
    target.ayprivateEmailTv = Utils.findRequiredViewAsType(source, R.id.ayprivate_email_tv, "field 'ayprivateEmailTv'", TextView.class);
    // The fingerprint views, including the CheckBox, get no listener here. Any reaction to
    // toggling the check box has to be attached outside this binding.
    target.fingerTips = Utils.findRequiredViewAsType(source, R.id.finger_tips, "field 'fingerTips'", TextView.class);
    target.mSwitchUserLayout = Utils.findRequiredViewAsType(source, R.id.ayprivate_account_ll, "field 'mSwitchUserLayout'", LinearLayout.class);
    target.ayprivateFingerLayout = Utils.findRequiredViewAsType(source, R.id.ayprivate_finger_layout, "field 'ayprivateFingerLayout'", RelativeLayout.class);
    target.ayprivateFingerCheck = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_finger_open, "field 'ayprivateFingerCheck'", CheckBox.class);
    // The privacy row uses a field name unrelated to its id rl_privacy. The string passed here
    // must name the field as mRlPrivacy so that a failed lookup reports the right member.
    view = Utils.findRequiredView(source, R.id.rl_privacy, "field 'mRlPrivacy' and method 'onClick'");
    target.mRlPrivacy = Utils.castView(view, R.id.rl_privacy, "field 'mRlPrivacy'", RelativeLayout.class);
    privacyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.privacyIconTextView = Utils.findRequiredViewAsType(source, R.id.itv_privacy, "field 'privacyIconTextView'", IconTextView.class);
    // This is the last of the nine clickable rows. Its icon is bound right after it, from the
    // separate id itv_auth_account.
    view = Utils.findRequiredView(source, R.id.rl_auth_account, "field 'authAccountRelativeLayout' and method 'onClick'");
    target.authAccountRelativeLayout = Utils.castView(view, R.id.rl_auth_account, "field 'authAccountRelativeLayout'", RelativeLayout.class);
    authAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.authAccountIconTextView = Utils.findRequiredViewAsType(source, R.id.itv_auth_account, "field 'authAccountIconTextView'", IconTextView.class);
  }

  /**
   * Must be called on the UI thread after the activity no longer needs its views. Each field it
   * clears goes back to null, so the activity's code must not touch them afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountSafeActivity target = this.target;
    // A second call throws IllegalStateException here, before anything is cleared again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's target is cleared before the fields. The binding therefore counts as spent
    // even if a later step throws.
    this.target = null;

    // Nulls all 39 view fields that the constructor assigned, in the same order. Any view added to
    // the constructor needs a matching line here.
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
    target.mRlPrivacy = null;
    target.privacyIconTextView = null;
    target.authAccountRelativeLayout = null;
    target.authAccountIconTextView = null;

    // Removing each listener releases the anonymous class that holds target. The nine stored rows
    // are then dropped, so the window's views and the activity can be freed independently.
    switchAccountClickView.setOnClickListener(null);
    switchAccountClickView = null;
    switchEntClickView.setOnClickListener(null);
    switchEntClickView = null;
    accountTrustClickView.setOnClickListener(null);
    accountTrustClickView = null;
    bindPhoneClickView.setOnClickListener(null);
    bindPhoneClickView = null;
    bindEmailClickView.setOnClickListener(null);
    bindEmailClickView = null;
    modifyPwClickView.setOnClickListener(null);
    modifyPwClickView = null;
    twoValidateClickView.setOnClickListener(null);
    twoValidateClickView = null;
    privacyClickView.setOnClickListener(null);
    privacyClickView = null;
    authAccountClickView.setOnClickListener(null);
    authAccountClickView = null;
  }
}
