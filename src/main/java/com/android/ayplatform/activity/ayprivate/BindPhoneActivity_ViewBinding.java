/*
 * Binds BindPhoneActivity's view fields to the views of its layout. Clicks on the SMS-code text
 * and on the complete button go to the activity's onClick through DebouncingOnClickListener.
 * unbind undoes both steps by nulling the fields and detaching the two listeners. A second call to
 * unbind throws, because target is already cleared.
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

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View view2131493005;

  private View view2131493003;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Binds against the window's decor view, so the layout must already be set with setContentView
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, with a message naming the field, when the id is not found in source.
    // The same view is then cast to the field's type and kept for unbind.
    view = Utils.findRequiredView(source, R.id.bind_phone_get_sms_tv, "field 'bindPhoneGetSmsTv' and method 'onClick'");
    target.bindPhoneGetSmsTv = Utils.castView(view, R.id.bind_phone_get_sms_tv, "field 'bindPhoneGetSmsTv'", TextView.class);
    view2131493005 = view;
    // DebouncingOnClickListener passes a click on to target.onClick only when no other debounced
    // click was just handled, so a quick double tap calls it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bindPhoneDivider = Utils.findRequiredView(source, R.id.bind_phone_divider, "field 'bindPhoneDivider'");
    target.bindPhonePhoneNumberEt = Utils.findRequiredViewAsType(source, R.id.bind_phone_phone_number_et, "field 'bindPhonePhoneNumberEt'", EditText.class);
    target.bindPhoneSmsCodeEt = Utils.findRequiredViewAsType(source, R.id.bind_phone_sms_code_et, "field 'bindPhoneSmsCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_complete_bt, "field 'bindPhoneCompleteBt' and method 'onClick'");
    target.bindPhoneCompleteBt = Utils.castView(view, R.id.bind_phone_complete_bt, "field 'bindPhoneCompleteBt'", Button.class);
    view2131493003 = view;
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
    BindPhoneActivity target = this.target;
    // Because target is cleared first, any later unbind throws here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindPhoneGetSmsTv = null;
    target.bindPhoneDivider = null;
    target.bindPhonePhoneNumberEt = null;
    target.bindPhoneSmsCodeEt = null;
    target.bindPhoneCompleteBt = null;

    // Removing the listeners means the views no longer hold the activity through the anonymous
    // listeners.
    view2131493005.setOnClickListener(null);
    view2131493005 = null;
    view2131493003.setOnClickListener(null);
    view2131493003 = null;
  }
}
