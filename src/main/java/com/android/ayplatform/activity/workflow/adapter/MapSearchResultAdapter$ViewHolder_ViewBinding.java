/*
 * Connects the name and address TextView fields of MapSearchResultAdapter.ViewHolder to their
 * views in a result row, and clears them on unbind. The target is set in the constructor and
 * nulled by the first unbind, so a second unbind throws.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class MapSearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MapSearchResultAdapter.ViewHolder target;

  @UiThread
  public MapSearchResultAdapter$ViewHolder_ViewBinding(MapSearchResultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_map_search_result_name, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.item_map_search_result_address, "field 'addressTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSearchResultAdapter.ViewHolder target = this.target;
    // This check works only because the field is nulled right after it, which makes a repeated
    // unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.addressTv = null;
  }
}
