/*
 * Binds the three views of an InfoSortAdapter.Holder with ButterKnife and releases them again. The
 * constructor looks up each view by id in the row and casts it, failing if one is missing. unbind
 * sets all three fields back to null.
 */
package com.android.ayplatform.activity.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class InfoSortAdapter$Holder_ViewBinding implements Unbinder {
  private InfoSortAdapter.Holder target;

  @UiThread
  public InfoSortAdapter$Holder_ViewBinding(InfoSortAdapter.Holder target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_info_sort_name, "field 'nameTv'", TextView.class);
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.item_info_sort_selectImg, "field 'selectImg'", IconTextView.class);
    target.orderImg = Utils.findRequiredViewAsType(source, R.id.item_info_sort_orderImg, "field 'orderImg'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSortAdapter.Holder target = this.target;
    // A second unbind call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.selectImg = null;
    target.orderImg = null;
  }
}
