/*
 * Connects TwoValidateActivity's annotated fields to views found by id, and routes clicks on the
 * SMS link and the complete button to its onClick. The one-argument constructor searches the
 * window's decor view. The two-argument constructor looks up each required view, casts it, and
 * stores it on the target. It also keeps both clickable views so unbind can detach their
 * listeners. unbind clears all of these and may run only once.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class TwoValidateActivity_ViewBinding implements Unbinder {
  private TwoValidateActivity target;

  /**
   * These hold the two clickable views so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View view2131690389;
  private View view2131690391;

  @UiThread
  public TwoValidateActivity_ViewBinding(TwoValidateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoValidateActivity_ViewBinding(final TwoValidateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.two_validate_get_sms_tv, "field 'twoValidateGetSmsTv' and method 'onClick'");
    target.twoValidateGetSmsTv = Utils.castView(view, R.id.two_validate_get_sms_tv, "field 'twoValidateGetSmsTv'", TextView.class);
    view2131690389 = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding to the
    // activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.twoValidateDivider = Utils.findRequiredView(source, R.id.two_validate_divider, "field 'twoValidateDivider'");
    target.twoValidateSmsEt = Utils.findRequiredViewAsType(source, R.id.two_validate_sms_et, "field 'twoValidateSmsEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.two_validate_complete_bt, "field 'twoValidateCompleteBt' and method 'onClick'");
    target.twoValidateCompleteBt = Utils.castView(view, R.id.two_validate_complete_bt, "field 'twoValidateCompleteBt'", Button.class);
    view2131690391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.twoValidateTipsTv = Utils.findRequiredViewAsType(source, R.id.two_validate_tips_tv, "field 'twoValidateTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoValidateActivity target = this.target;
    // A second call fails here, because the target field is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twoValidateGetSmsTv = null;
    target.twoValidateDivider = null;
    target.twoValidateSmsEt = null;
    target.twoValidateCompleteBt = null;
    target.twoValidateTipsTv = null;

    view2131690389.setOnClickListener(null);
    view2131690389 = null;
    view2131690391.setOnClickListener(null);
    view2131690391 = null;
  }
}
