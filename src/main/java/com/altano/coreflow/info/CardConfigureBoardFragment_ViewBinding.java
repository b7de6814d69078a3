/*
 * Connects the board card configuration screen to its layout. The constructor finds ten views in
 * source and stores them in the target's fields. It then gives the main field area, the first
 * field area and the reset view listeners, and each listener passes the clicked view to
 * target.click. unbind undoes both steps and may run only once per binding.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

public class CardConfigureBoardFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects that it
   * already ran.
   */
  private CardConfigureBoardFragment target;

  /**
   * Each clickable view is kept in a field of its own so unbind can later remove the listener it
   * was given.
   */
  private View view2131493021;

  private View view2131493014;

  private View view2131493027;

  @UiThread
  public CardConfigureBoardFragment_ViewBinding(final CardConfigureBoardFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: it throws if the id is absent from source or the view has another
    // type, and the quoted text names the member in that error.
    target.mainFieldText = Utils.findRequiredViewAsType(source, R.id.card_configure_main_field_text, "field 'mainFieldText'", TextView.class);
    target.mainFieldIcon = Utils.findRequiredViewAsType(source, R.id.card_configure_main_field_icon, "field 'mainFieldIcon'", IconTextView.class);
    target.firstFieldText = Utils.findRequiredViewAsType(source, R.id.card_configure_first_field_text, "field 'firstFieldText'", TextView.class);
    target.firstFieldIcon = Utils.findRequiredViewAsType(source, R.id.card_configure_first_field_icon, "field 'firstFieldIcon'", IconTextView.class);
    target.fixedTime = Utils.findRequiredViewAsType(source, R.id.card_configure_fixed_time, "field 'fixedTime'", TextView.class);
    target.secondFieldText = Utils.findRequiredViewAsType(source, R.id.card_configure_second_field_text, "field 'secondFieldText'", TextView.class);
    target.mainFieldTv = Utils.findRequiredViewAsType(source, R.id.item_board_main_text, "field 'mainFieldTv'", TextView.class);
    target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_board_first_text, "field 'firstFieldTv'", TextView.class);
    target.matchFieldTv = Utils.findRequiredViewAsType(source, R.id.item_board_match_text, "field 'matchFieldTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_board_time, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_configure_main_field_area, "method 'click'");
    view2131493021 = view;
    // The debouncing listener ignores repeat clicks until the main thread has run its pending
    // work, so a quick double tap reaches click once. All three listeners share one click method,
    // which must branch on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_configure_first_field_area, "method 'click'");
    view2131493014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_configure_reset_field, "method 'click'");
    view2131493027 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardConfigureBoardFragment target = this.target;
    // A second unbind throws instead of passing silently. Clearing this.target right after the
    // check is what makes the next call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainFieldText = null;
    target.mainFieldIcon = null;
    target.firstFieldText = null;
    target.firstFieldIcon = null;
    target.fixedTime = null;
    target.secondFieldText = null;
    target.mainFieldTv = null;
    target.firstFieldTv = null;
    target.matchFieldTv = null;
    target.timeTv = null;

    // Listeners are removed before the references are dropped, so the views stop calling into a
    // target whose fields are now null.
    view2131493021.setOnClickListener(null);
    view2131493021 = null;
    view2131493014.setOnClickListener(null);
    view2131493014 = null;
    view2131493027.setOnClickListener(null);
    view2131493027 = null;
  }
}
