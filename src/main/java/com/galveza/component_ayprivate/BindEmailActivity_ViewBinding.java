/*
 * Connects BindEmailActivity's annotated fields and click handler to the views of a layout. The
 * constructor looks up each view by ID and stores it in the matching field. It gives the get-code
 * link and the complete button a debouncing click listener that forwards to onClick. unbind later
 * clears the fields and both listeners.
 */
package com.galveza.component_ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindEmailActivity_ViewBinding implements Unbinder {
  private BindEmailActivity target;

  /**
   * Kept so unbind can remove the get-code link's click listener.
   */
  private View view2131493001;

  /**
   * Kept so unbind can remove the complete button's click listener.
   */
  private View view2131492998;

  @UiThread
  public BindEmailActivity_ViewBinding(BindEmailActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindEmailActivity_ViewBinding(final BindEmailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this ID.
    view = Utils.findRequiredView(source, R.id.bind_email_get_sms_tv, "field 'bindEmailGetSmsTv' and method 'onClick'");
    target.bindEmailGetSmsTv = Utils.castView(view, R.id.bind_email_get_sms_tv, "field 'bindEmailGetSmsTv'", TextView.class);
    view2131493001 = view;
    // The debouncing listener drops rapid repeat clicks, such as a double tap within one frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bindEmailDivider = Utils.findRequiredView(source, R.id.bind_email_divider, "field 'bindEmailDivider'");
    target.bindEmailEmailAddressEt = Utils.findRequiredViewAsType(source, R.id.bind_email_email_address_et, "field 'bindEmailEmailAddressEt'", EditText.class);
    target.bindEmailSmsCodeEt = Utils.findRequiredViewAsType(source, R.id.bind_email_sms_code_et, "field 'bindEmailSmsCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_email_complete_bt, "field 'bindEmailCompleteBt' and method 'onClick'");
    target.bindEmailCompleteBt = Utils.castView(view, R.id.bind_email_complete_bt, "field 'bindEmailCompleteBt'", Button.class);
    view2131492998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindEmailActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindEmailGetSmsTv = null;
    target.bindEmailDivider = null;
    target.bindEmailEmailAddressEt = null;
    target.bindEmailSmsCodeEt = null;
    target.bindEmailCompleteBt = null;

    // Removing the listeners drops their references to the activity.
    view2131493001.setOnClickListener(null);
    view2131493001 = null;
    view2131492998.setOnClickListener(null);
    view2131492998 = null;
  }
}
