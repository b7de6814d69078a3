/*
 * Binds the single "more" TextView of a MoreHolder by ID and clears it on unbind; the holder's
 * constructor triggers the binding through ButterKnife.bind.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class WorkBenchSearchResultAdapter$MoreHolder_ViewBinding implements Unbinder {
  private WorkBenchSearchResultAdapter.MoreHolder target;

  @UiThread
  public WorkBenchSearchResultAdapter$MoreHolder_ViewBinding(
      WorkBenchSearchResultAdapter.MoreHolder target, View source) {
    this.target = target;

    target.more = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_more_more, "field 'more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchResultAdapter.MoreHolder target = this.target;
    // target is nulled before the field so that a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.more = null;
  }
}
