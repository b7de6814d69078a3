/*
 * Binds InfoHistoryActivity's recycleView field to the RecyclerView with the matching id under a
 * root view, and clears that binding again on unbind.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoHistoryActivity_ViewBinding implements Unbinder {
  private InfoHistoryActivity target;

  @UiThread
  public InfoHistoryActivity_ViewBinding(InfoHistoryActivity target) {
    // Without an explicit root, the lookup searches the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoHistoryActivity_ViewBinding(InfoHistoryActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.activity_info_history_recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoHistoryActivity target = this.target;
    // The target is dropped after the first unbind, so a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
