/*
 * Binds the row table view and the two line views of a DatasourceMagnifierAdapter.Holder from an
 * item view, and clears them in unbind, which can run once per binding.
 */
package com.altano.coreflow.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.altano.tablerowview.TabRowView;
import com.altano.coreflow.R;

public class DatasourceMagnifierAdapter$Holder_ViewBinding implements Unbinder {
  private DatasourceMagnifierAdapter.Holder target;

  @UiThread
  public DatasourceMagnifierAdapter$Holder_ViewBinding(DatasourceMagnifierAdapter.Holder target, View source) {
    this.target = target;

    // tabRow must be a TabRowView. The two line views are looked up as plain View, so any view
    // class fits their ids.
    target.tabRow = Utils.findRequiredViewAsType(source, R.id.item_row_tabRow, "field 'tabRow'", TabRowView.class);
    target.topLineView = Utils.findRequiredView(source, R.id.item_row_topLine, "field 'topLineView'");
    target.bottomLineView = Utils.findRequiredView(source, R.id.item_row_bottomLine, "field 'bottomLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DatasourceMagnifierAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabRow = null;
    target.topLineView = null;
    target.bottomLineView = null;
  }
}
