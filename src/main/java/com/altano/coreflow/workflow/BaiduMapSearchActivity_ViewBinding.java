/*
 * Binds the two views of the map search activity onto its fields and clears them again. The
 * one-argument constructor searches the activity window's decor view. Each lookup fails at once if
 * the id is missing or the view has the wrong type. unbind may run only once, after which the
 * target reference is dropped.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.activity.workbench.view.WorkBenchSearchClearEditText;
import com.altano.coreflow.R;

public class BaiduMapSearchActivity_ViewBinding implements Unbinder {
  private BaiduMapSearchActivity target;

  @UiThread
  public BaiduMapSearchActivity_ViewBinding(BaiduMapSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaiduMapSearchActivity_ViewBinding(BaiduMapSearchActivity target, View source) {
    this.target = target;

    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.activity_baidumap_search_edt, "field 'searchEdt'", WorkBenchSearchClearEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_baidumap_search_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduMapSearchActivity target = this.target;
    // A second unbind call fails here instead of clearing fields of a target this binding no
    // longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdt = null;
    target.mRecyclerView = null;
  }
}
