/*
 * Binds InfoHistoryActivity's recycleView field to the view with that id under a root view, and
 * sets it back to null on unbind. Without a given root, the activity window's decor view is
 * searched, so the content view must already be set. A missing or wrong-class view fails during
 * construction. A second unbind throws IllegalStateException because target is cleared first.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class InfoHistoryActivity_ViewBinding implements Unbinder {
  private InfoHistoryActivity target;

  @UiThread
  public InfoHistoryActivity_ViewBinding(InfoHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoHistoryActivity_ViewBinding(InfoHistoryActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.activity_info_history_recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
