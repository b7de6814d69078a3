/*
 * Attaches the one TextView of a FilterRuleAdapter grid holder. The constructor finds
 * item_filter_rule_symbol in the root view and stores it on the holder, and unbind drops both that
 * field and the held holder.
 */
package com.android.ayplatform.activity.customfilter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class FilterRuleAdapter$GridViewHolder_ViewBinding implements Unbinder {
  private FilterRuleAdapter.GridViewHolder target;

  @UiThread
  public FilterRuleAdapter$GridViewHolder_ViewBinding(FilterRuleAdapter.GridViewHolder target,
      View source) {
    this.target = target;

    target.filter_rule_symbol = Utils.findRequiredViewAsType(source, R.id.item_filter_rule_symbol, "field 'filter_rule_symbol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterRuleAdapter.GridViewHolder target = this.target;
    // Bindings can be cleared only once; a second unbind throws here because target was already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filter_rule_symbol = null;
  }
}
