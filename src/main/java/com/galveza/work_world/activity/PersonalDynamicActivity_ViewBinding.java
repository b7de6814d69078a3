/*
 * Connects PersonalDynamicActivity's swipeRecyclerView field to the view with id
 * activity_dynamic_login_listview, and nulls that field on unbind. The single-argument constructor
 * searches the window's decor view. findRequiredViewAsType is given the field name so its error
 * can say which binding failed.
 */
package com.galveza.work_world.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.work_world.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public class PersonalDynamicActivity_ViewBinding implements Unbinder {
  private PersonalDynamicActivity target;

  @UiThread
  public PersonalDynamicActivity_ViewBinding(PersonalDynamicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDynamicActivity_ViewBinding(PersonalDynamicActivity target, View source) {
    this.target = target;

    target.swipeRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_login_listview, "field 'swipeRecyclerView'", AYSwipeRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PersonalDynamicActivity target = this.target;
    // The first unbind clears target, so any later call throws instead of unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRecyclerView = null;
  }
}
