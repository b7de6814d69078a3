/*
 * ButterKnife binding for InfoAccessDetailActivity. The constructor finds the single RecyclerView
 * by id and stores it in the activity's field. unbind clears that field.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class InfoAccessDetailActivity_ViewBinding implements Unbinder {
  private InfoAccessDetailActivity target;

  @UiThread
  public InfoAccessDetailActivity_ViewBinding(InfoAccessDetailActivity target) {
    // The one-argument form uses the whole window, through its decor view, as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoAccessDetailActivity_ViewBinding(InfoAccessDetailActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.activity_info_access_detail_recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoAccessDetailActivity target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
