/*
 * Connects a HorHolder to its row view. The constructor finds the icon and title views by ID and
 * stores them in the holder's fields; it fails with an error naming the field if either view is
 * missing or has the wrong type. unbind clears those fields and throws IllegalStateException on a
 * second call.
 */
package com.android.ayplatform.activity.info.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class InfoCommonOperateView$HorHolder_ViewBinding implements Unbinder {
  private InfoCommonOperateView.HorHolder target;

  @UiThread
  public InfoCommonOperateView$HorHolder_ViewBinding(InfoCommonOperateView.HorHolder target, View source) {
    this.target = target;

    target.iconImg = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'iconImg'", IconTextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoCommonOperateView.HorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImg = null;
    target.nameTv = null;
  }
}
