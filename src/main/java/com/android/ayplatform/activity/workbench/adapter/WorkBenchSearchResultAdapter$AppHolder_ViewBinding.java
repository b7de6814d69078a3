/*
 * Binds the four views of an app search row to an AppHolder's fields by resource ID, and clears
 * them again on unbind. The constructor runs with the row's root view, when the holder calls
 * ButterKnife.bind, before any of the holder's fields are read.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchMyKeywordTextView;

public class WorkBenchSearchResultAdapter$AppHolder_ViewBinding implements Unbinder {
  private WorkBenchSearchResultAdapter.AppHolder target;

  /**
   * Each lookup throws an exception naming the field if source lacks that ID, so the row layout
   * must contain all four IDs; lineView is looked up without a type check.
   */
  @UiThread
  public WorkBenchSearchResultAdapter$AppHolder_ViewBinding(
      WorkBenchSearchResultAdapter.AppHolder target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_app_background, "field 'background'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_app_img, "field 'image'", TextView.class);
    target.menuTv = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_app_name, "field 'menuTv'", WorkBenchSearchMyKeywordTextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.item_workbench_search_result_app_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchResultAdapter.AppHolder target = this.target;
    // A second call finds target already null and throws, so a binding can be cleared at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.image = null;
    target.menuTv = null;
    target.lineView = null;
  }
}
