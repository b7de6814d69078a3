/*
 * Assigns the fragment's RecyclerView from the inflated layout and clears it again in unbind. The
 * lookup throws if the id is missing from the layout.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoShareReadFragment_ViewBinding implements Unbinder {
  private InfoShareReadFragment target;

  @UiThread
  public InfoShareReadFragment_ViewBinding(InfoShareReadFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.fragment_info_share_read_list, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoShareReadFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
