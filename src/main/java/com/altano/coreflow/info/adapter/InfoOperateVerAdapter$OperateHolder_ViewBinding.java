/*
 * Connects the title and icon views of one operation row to an
 * InfoOperateVerAdapter.OperateHolder, and clears them again. Lookups fail at once with the field
 * name if an id is missing or has the wrong widget type. unbind() nulls both fields and throws if
 * called a second time.
 */
package com.altano.coreflow.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

public class InfoOperateVerAdapter$OperateHolder_ViewBinding implements Unbinder {
  private InfoOperateVerAdapter.OperateHolder target;

  @UiThread
  public InfoOperateVerAdapter$OperateHolder_ViewBinding(InfoOperateVerAdapter.OperateHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'mTvIcon'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoOperateVerAdapter.OperateHolder target = this.target;
    // The target is cleared before the fields, so any later call sees null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvIcon = null;
  }
}
