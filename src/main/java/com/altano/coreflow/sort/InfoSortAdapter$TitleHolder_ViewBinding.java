/*
 * Fills the title row holder's single text view from its item view and nulls it on unbind.
 */
package com.altano.coreflow.sort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoSortAdapter$TitleHolder_ViewBinding implements Unbinder {
  private InfoSortAdapter.TitleHolder target;

  @UiThread
  public InfoSortAdapter$TitleHolder_ViewBinding(InfoSortAdapter.TitleHolder target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this throw at bind time, not at first use.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_sort_title_name, "field 'nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSortAdapter.TitleHolder target = this.target;
    // A second unbind hits this check because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
  }
}
