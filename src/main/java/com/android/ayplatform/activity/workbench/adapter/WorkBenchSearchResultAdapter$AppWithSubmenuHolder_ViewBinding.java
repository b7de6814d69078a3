/*
 * Binds the five views of an app search row that also shows a top menu to an
 * AppWithSubmenuHolder's fields, and clears them on unbind. The constructor runs when the holder
 * calls ButterKnife.bind, so every field is set before onBindViewHolder reads it.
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

public class WorkBenchSearchResultAdapter$AppWithSubmenuHolder_ViewBinding implements Unbinder {
  private WorkBenchSearchResultAdapter.AppWithSubmenuHolder target;

  /**
   * rootMenuTv and menuTv are both keyword text views but come from different IDs; a missing ID,
   * or a view of the wrong type, fails here with an exception naming the field.
   */
  @UiThread
  public WorkBenchSearchResultAdapter$AppWithSubmenuHolder_ViewBinding(
      WorkBenchSearchResultAdapter.AppWithSubmenuHolder target, View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_app_with_submenu_background, "field 'background'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_app_with_submenu_img, "field 'image'", TextView.class);
    target.rootMenuTv = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_app_with_submenu_rootMenu, "field 'rootMenuTv'", WorkBenchSearchMyKeywordTextView.class);
    target.menuTv = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_app_with_submenu_menu, "field 'menuTv'", WorkBenchSearchMyKeywordTextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.item_workbench_search_result_app_with_submenu_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchResultAdapter.AppWithSubmenuHolder target = this.target;
    // Throwing on a second call keeps unbind from running twice on the same holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.image = null;
    target.rootMenuTv = null;
    target.menuTv = null;
    target.lineView = null;
  }
}
