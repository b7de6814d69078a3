/*
 * Connects AssociatedDataActivity's dataCount and recycleView fields to views in its layout, and
 * clears them again on unbind.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class AssociatedDataActivity_ViewBinding implements Unbinder {
  private AssociatedDataActivity target;

  @UiThread
  public AssociatedDataActivity_ViewBinding(AssociatedDataActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociatedDataActivity_ViewBinding(AssociatedDataActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.dataCount = Utils.findRequiredViewAsType(source, R.id.activity_associated_data_count, "field 'dataCount'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.activity_associated_data_recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociatedDataActivity target = this.target;
    // A second unbind call throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataCount = null;
    target.recycleView = null;
  }
}
