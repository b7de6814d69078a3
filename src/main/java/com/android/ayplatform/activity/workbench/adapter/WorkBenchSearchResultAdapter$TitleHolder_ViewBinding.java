/*
 * Binds the title TextView of a TitleHolder by ID and clears it on unbind; it is created when the
 * holder calls ButterKnife.bind in its constructor.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class WorkBenchSearchResultAdapter$TitleHolder_ViewBinding implements Unbinder {
  private WorkBenchSearchResultAdapter.TitleHolder target;

  @UiThread
  public WorkBenchSearchResultAdapter$TitleHolder_ViewBinding(
      WorkBenchSearchResultAdapter.TitleHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_title_name, "field 'titleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchResultAdapter.TitleHolder target = this.target;
    // Guards against clearing twice: after the first unbind, target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
