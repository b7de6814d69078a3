/*
 * Connects a SlaveItemListAdapter.ViewHolder to its item view. Construction fills the holder's
 * view field with the SlaveItemView found in the source, and unbind empties it again.
 */
package com.altano.coreflow.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.altano.coreflow.workflow.core.view.SlaveItemView;

public class SlaveItemListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SlaveItemListAdapter.ViewHolder target;

  @UiThread
  public SlaveItemListAdapter$ViewHolder_ViewBinding(SlaveItemListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming field 'view' if the id is missing or the view found is not a
    // SlaveItemView.
    target.view = Utils.findRequiredViewAsType(source, R.id.item_slave_list_slaveItem, "field 'view'", SlaveItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SlaveItemListAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran once, so any repeat call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
  }
}
