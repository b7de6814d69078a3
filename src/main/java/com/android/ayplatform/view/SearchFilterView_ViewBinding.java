/*
 * Binds the menuView grid of a SearchFilterView, looked up in the view's own tree or in a given
 * source view, and clears it on unbind. Unbind works only once: a second call finds the target
 * already cleared and throws.
 */
package com.android.ayplatform.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class SearchFilterView_ViewBinding implements Unbinder {
  private SearchFilterView target;

  @UiThread
  public SearchFilterView_ViewBinding(SearchFilterView target) {
    this(target, target);
  }

  @UiThread
  public SearchFilterView_ViewBinding(SearchFilterView target, View source) {
    this.target = target;

    // Throws if no view with this id exists under source or if it is not a GridView.
    target.menuView = Utils.findRequiredViewAsType(source, R.id.view_wrokbench_search_filter_gv, "field 'menuView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFilterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuView = null;
  }
}
