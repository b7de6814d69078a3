/*
 * Binds ColleagueSearchActivity's three @BindView fields from a root view and nulls them again in
 * unbind. The one-argument constructor uses the activity window's decor view as that root.
 */
package com.android.ayplatform.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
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

    // findRequiredView lookups throw when the id is missing, and the AsType variants also throw
    // when the view has the wrong type, so a layout mismatch fails at bind time.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchSuperView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_ayprivate_search_listview, "field 'listView'", AYSwipeRecyclerView.class);
    target.backgroundView = Utils.findRequiredView(source, R.id.activity_ayprivate_search_bg, "field 'backgroundView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ColleagueSearchActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.listView = null;
    target.backgroundView = null;
  }
}
