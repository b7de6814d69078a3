/*
 * Connects a SlaveItemListAdapter.ViewHolder to its views: the constructor looks up the required
 * item_slave_list_slaveItem view as a SlaveItemView and stores it in view, and unbind clears that
 * field.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.core.view.SlaveItemView;

public class SlaveItemListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SlaveItemListAdapter.ViewHolder target;

  @UiThread
  public SlaveItemListAdapter$ViewHolder_ViewBinding(SlaveItemListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.view = Utils.findRequiredViewAsType(source, R.id.item_slave_list_slaveItem, "field 'view'", SlaveItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlaveItemListAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
  }
}
