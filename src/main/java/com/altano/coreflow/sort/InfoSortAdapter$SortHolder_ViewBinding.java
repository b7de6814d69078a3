/*
 * Binds the two views of a sort row holder from its item view and clears them again when bindings
 * are released.
 */
package com.altano.coreflow.sort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoSortAdapter$SortHolder_ViewBinding implements Unbinder {
  private InfoSortAdapter.SortHolder target;

  @UiThread
  public InfoSortAdapter$SortHolder_ViewBinding(InfoSortAdapter.SortHolder target, View source) {
    this.target = target;

    // Throws if the item view has no child with this id, or if that child is not of the expected
    // type. The quoted text only names the field in that error message.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_info_sort_name, "field 'nameTv'", TextView.class);
    target.orderImg = Utils.findRequiredViewAsType(source, R.id.item_info_sort_orderImg, "field 'orderImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSortAdapter.SortHolder target = this.target;
    // Unbinding works only once: target is nulled right after, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.orderImg = null;
  }
}
