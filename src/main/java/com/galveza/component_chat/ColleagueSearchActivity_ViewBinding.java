/*
 * Fills the three @BindView fields of ColleagueSearchActivity with their views and clears them
 * again. The one-argument constructor searches the activity's decor view, and unbind nulls the
 * fields and may run only once.
 */
package com.galveza.component_chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.view.SearchSuperView;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public class ColleagueSearchActivity_ViewBinding implements Unbinder {
  private ColleagueSearchActivity target;

  @UiThread
  public ColleagueSearchActivity_ViewBinding(ColleagueSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColleagueSearchActivity_ViewBinding(ColleagueSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change fails fast during binding.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchSuperView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_search_listview, "field 'listView'", AYSwipeRecyclerView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.activity_ayprivate_search_bg, "field 'backgroundView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ColleagueSearchActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.listView = null;
    target.backgroundView = null;
  }
}
