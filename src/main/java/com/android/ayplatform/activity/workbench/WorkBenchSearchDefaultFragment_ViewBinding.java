/*
 * Connects the annotated fields and the clear-history handler of WorkBenchSearchDefaultFragment to
 * views in its layout, and undoes that in unbind. The clear-history view is assigned to
 * clearHistoryTv and also given a DebouncingOnClickListener that calls clearHistory with the
 * clicked view. A reference to that view is kept so that unbind can remove the listener after
 * nulling the fields. Calling unbind a second time throws IllegalStateException.
 */
package com.android.ayplatform.activity.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

import me.kaede.tagview.TagView;

public class WorkBenchSearchDefaultFragment_ViewBinding implements Unbinder {
  private WorkBenchSearchDefaultFragment target;

  private View clearHistoryView;

  @UiThread
  public WorkBenchSearchDefaultFragment_ViewBinding(final WorkBenchSearchDefaultFragment target,
      View source) {
    this.target = target;

    target.searchTypeGv = Utils.findRequiredViewAsType(source, R.id.fragment_workbeanch_search_default_searchTypeGv, "field 'searchTypeGv'", GridView.class);
    View view;
    // The view is looked up untyped first so that it can be cast for the field and also get the
    // click listener; if it is missing, the error message names both the field and the method.
    view = Utils.findRequiredView(source, R.id.fragment_workbeanch_search_default_clearHistoryTv, "field 'clearHistoryTv' and method 'clearHistory'");
    target.clearHistoryTv = Utils.castView(view, R.id.fragment_workbeanch_search_default_clearHistoryTv, "field 'clearHistoryTv'", TextView.class);
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory(p0);
      }
    });
    // historyView is bound after the click listener, so all three fields are set before the
    // constructor returns.
    target.historyView = Utils.findRequiredViewAsType(source, R.id.fragment_workbeanch_search_default_history, "field 'historyView'", TagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchDefaultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchTypeGv = null;
    target.clearHistoryTv = null;
    target.historyView = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
