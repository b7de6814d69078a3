/*
 * Connects a VerHolder to a list row. The constructor looks up the icon and name views by ID and
 * assigns them to the holder; ButterKnife's lookup fails with a message naming the field when a
 * view is absent or has another type. unbind nulls both fields and rejects a repeat call with
 * IllegalStateException.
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

public class InfoCommonOperateView$VerHolder_ViewBinding implements Unbinder {
  private InfoCommonOperateView.VerHolder target;

  @UiThread
  public InfoCommonOperateView$VerHolder_ViewBinding(InfoCommonOperateView.VerHolder target, View source) {
    this.target = target;

    target.iconImg = Utils.findRequiredViewAsType(source, R.id.item_info_operate_img, "field 'iconImg'", IconTextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_info_operate_name, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoCommonOperateView.VerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImg = null;
    target.nameTv = null;
  }
}
