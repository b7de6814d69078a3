/*
 * Binds InfoDetailActivity's list, submit button, edit icon and linear layout fields to the views
 * with matching ids under a root view, and sets them back to null on unbind. The one-argument
 * constructor searches the activity window's decor view, so the content view must already be set.
 * Every lookup is required, so a missing id or a view of another class fails during construction.
 * unbind clears the target reference before the fields, so a second call throws
 * IllegalStateException.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class InfoDetailActivity_ViewBinding implements Unbinder {
  private InfoDetailActivity target;

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target, View source) {
    this.target = target;

    target.infoDetailRecycleView = Utils.findRequiredViewAsType(source, R.id.infoDetail_RecycleView, "field 'infoDetailRecycleView'", RecyclerView.class);
    target.infoDetailSubmitButton = Utils.findRequiredViewAsType(source, R.id.info_detail_submit_Button, "field 'infoDetailSubmitButton'", Button.class);
    target.infoDetailEditBUtton = Utils.findRequiredViewAsType(source, R.id.info_detail_edit, "field 'infoDetailEditBUtton'", IconTextView.class);
    target.infoDetailLinearLayout = Utils.findRequiredViewAsType(source, R.id.infoDetail_ll, "field 'infoDetailLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoDetailRecycleView = null;
    target.infoDetailSubmitButton = null;
    target.infoDetailEditBUtton = null;
    target.infoDetailLinearLayout = null;
  }
}
