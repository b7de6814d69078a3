/*
 * Binds the refresh recycler view and the first-load TextView of WorkBenchSearchResultFragment
 * from its layout when constructed, and nulls both in unbind. Both lookups are required, so a
 * layout that lacks either id fails at bind time.
 */
package com.android.ayplatform.activity.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public class WorkBenchSearchResultFragment_ViewBinding implements Unbinder {
  private WorkBenchSearchResultFragment target;

  @UiThread
  public WorkBenchSearchResultFragment_ViewBinding(WorkBenchSearchResultFragment target,
      View source) {
    this.target = target;

    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_workbench_search_result_refreshRecyclerView, "field 'mRefreshRecyclerView'", AYSwipeRecyclerView.class);
    target.mFirstLoadView = Utils.findRequiredViewAsType(source, R.id.fragment_workbench_search_result_firstLoad, "field 'mFirstLoadView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchResultFragment target = this.target;
    // unbind may run only once; a second call finds target null and throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshRecyclerView = null;
    target.mFirstLoadView = null;
  }
}
