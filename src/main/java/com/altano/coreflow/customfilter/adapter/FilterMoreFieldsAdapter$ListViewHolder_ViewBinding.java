/*
 * Binds the filter_more_field TextView of a FilterMoreFieldsAdapter.ListViewHolder to the view
 * with that id in an item layout, and clears it again. The constructor looks the view up once, and
 * unbind releases both the view and the holder. unbind may run only once, because it drops the
 * target on the first call.
 */
package com.altano.coreflow.customfilter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class FilterMoreFieldsAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private FilterMoreFieldsAdapter.ListViewHolder target;

  @UiThread
  public FilterMoreFieldsAdapter$ListViewHolder_ViewBinding(FilterMoreFieldsAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // string names the field in that error.
    target.filter_more_field = Utils.findRequiredViewAsType(source, R.id.filter_more_field, "field 'filter_more_field'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterMoreFieldsAdapter.ListViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field stops the holder from keeping the view after unbinding.
    target.filter_more_field = null;
  }
}
