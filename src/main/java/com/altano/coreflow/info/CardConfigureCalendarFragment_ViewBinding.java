/*
 * Wires CardConfigureCalendarFragment to its layout. The constructor stores twelve views from
 * source in the fragment's fields and gives the clickable views listeners. Each listener forwards
 * the clicked view to the fragment's click method, which tells the views apart by id. unbind
 * reverses this and may run only once.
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

/**
 * Binds the views of CardConfigureCalendarFragment. Only the match, first and second field areas
 * and the reset view get click listeners.
 */
public class CardConfigureCalendarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind relies on null to detect a second call.
   */
  private CardConfigureCalendarFragment target;

  /**
   * The clickable views are held in these fields only so unbind can detach their listeners.
   */
  private View viewMatchFieldArea;

  private View view2131493027;

  private View view2131493014;

  private View view2131493029;

  /**
   * Must run on the UI thread once the layout exists. Every lookup is required and throws if its
   * id is missing from source or the view has another type.
   */
  @UiThread
  public CardConfigureCalendarFragment_ViewBinding(
      final CardConfigureCalendarFragment target,
      View source) {
    this.target = target;

    View view;
    target.matchFieldConfigTv = Utils.findRequiredViewAsType(source, R.id.card_configure_match_field, "field 'matchFieldConfigTv'", TextView.class);
    target.matchFieldConfigIcon = Utils.findRequiredViewAsType(source, R.id.card_configure_match_field_icon, "field 'matchFieldConfigIcon'", IconTextView.class);
    target.firstFieldConfigTv = Utils.findRequiredViewAsType(source, R.id.card_configure_first_field, "field 'firstFieldConfigTv'", TextView.class);
    target.firstFieldConfigIcon = Utils.findRequiredViewAsType(source, R.id.card_configure_first_field_icon, "field 'firstFieldConfigIcon'", IconTextView.class);
    target.secondFieldConfigTv = Utils.findRequiredViewAsType(source, R.id.card_configure_second_field, "field 'secondFieldConfigTv'", TextView.class);
    target.secondFieldConfigIcon = Utils.findRequiredViewAsType(source, R.id.card_configure_second_field_icon, "field 'secondFieldConfigIcon'", IconTextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_start_time, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_end_time, "field 'endTimeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_status, "field 'statusTv'", TextView.class);
    target.matchFieldTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_match_field, "field 'matchFieldTv'", TextView.class);
    target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_first_field, "field 'firstFieldTv'", TextView.class);
    target.secondFieldTv = Utils.findRequiredViewAsType(source, R.id.item_calendar_second_field, "field 'secondFieldTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_configure_match_field_area, "method 'click'");
    viewMatchFieldArea = view;
    // The debouncing listeners drop repeat clicks until the main thread has run its pending work,
    // so a quick double tap reaches click only once.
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
    view = Utils.findRequiredView(source, R.id.card_configure_second_field_area, "method 'click'");
    view2131493029 = view;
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
    CardConfigureCalendarFragment target = this.target;
    // The field is read into a local before it is nulled. The rest of unbind can then still reach
    // the fragment while the binding already counts as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that touches these fragment fields sees null rather than a view from
    // the released layout.
    target.matchFieldConfigTv = null;
    target.matchFieldConfigIcon = null;
    target.firstFieldConfigTv = null;
    target.firstFieldConfigIcon = null;
    target.secondFieldConfigTv = null;
    target.secondFieldConfigIcon = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.statusTv = null;
    target.matchFieldTv = null;
    target.firstFieldTv = null;
    target.secondFieldTv = null;

    // Each listener is detached before its view reference is dropped, so none of the released
    // views can call back into the fragment.
    viewMatchFieldArea.setOnClickListener(null);
    viewMatchFieldArea = null;
    view2131493014.setOnClickListener(null);
    view2131493014 = null;
    view2131493029.setOnClickListener(null);
    view2131493029 = null;
    view2131493027.setOnClickListener(null);
    view2131493027 = null;
  }
}
