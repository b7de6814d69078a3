/*
 * Binds the one list view of a ChildMoreViewHolder to the view with id item_filter_listview, and
 * implements ButterKnife's Unbinder so that unbind can release it. unbind works only once: it
 * nulls target, so a second call throws IllegalStateException.
 */
package com.android.ayplatform.activity.customfilter.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workflow.view.MyListView;

public class CustomFilterAdapter$ChildMoreViewHolder_ViewBinding implements Unbinder {
  private CustomFilterAdapter.ChildMoreViewHolder target;

  @UiThread
  public CustomFilterAdapter$ChildMoreViewHolder_ViewBinding(CustomFilterAdapter.ChildMoreViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a MyListView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.item_filter_listview, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomFilterAdapter.ChildMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
