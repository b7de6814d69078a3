/*
 * Uses ButterKnife to bind BaiduMapSearchActivity's search field and RecyclerView to their views
 * in the layout. unbind clears them again and can run only once.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchClearEditText;

public class BaiduMapSearchActivity_ViewBinding implements Unbinder {
  private BaiduMapSearchActivity target;

  @UiThread
  public BaiduMapSearchActivity_ViewBinding(BaiduMapSearchActivity target) {
    // Without an explicit source view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaiduMapSearchActivity_ViewBinding(BaiduMapSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the view is missing or has
    // another type.
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.activity_baidumap_search_edt, "field 'searchEdt'", WorkBenchSearchClearEditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_baidumap_search_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaiduMapSearchActivity target = this.target;
    // A second unbind throws, because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdt = null;
    target.mRecyclerView = null;
  }
}
