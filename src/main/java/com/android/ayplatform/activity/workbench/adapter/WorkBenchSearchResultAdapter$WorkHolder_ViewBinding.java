/*
 * Binds the work view and divider of a WorkHolder by ID and clears them on unbind. All of a work
 * row's content comes from searchWorkView, which onBindViewHolder fills through setWorkItemEntity.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchWorkView;

public class WorkBenchSearchResultAdapter$WorkHolder_ViewBinding implements Unbinder {
  private WorkBenchSearchResultAdapter.WorkHolder target;

  @UiThread
  public WorkBenchSearchResultAdapter$WorkHolder_ViewBinding(
      WorkBenchSearchResultAdapter.WorkHolder target, View source) {
    this.target = target;

    // searchWorkView must be a WorkBenchSearchWorkView or the lookup fails; lineView is only
    // checked for presence.
    target.searchWorkView = Utils.findRequiredViewAsType(source, R.id.workbench_search_work_view, "field 'searchWorkView'", WorkBenchSearchWorkView.class);
    target.lineView = Utils.findRequiredView(source, R.id.workbench_search_work_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchResultAdapter.WorkHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchWorkView = null;
    target.lineView = null;
  }
}
