/*
 * Fills the three view fields of a CardFieldChooseAdapter.ChildViewHolder from a child row view
 * and clears them again. The constructor looks up each view by id and type. unbind drops the
 * holder reference before nulling the fields, so each binding can be unbound once.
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

public class CardFieldChooseAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private CardFieldChooseAdapter.ChildViewHolder target;

  @UiThread
  public CardFieldChooseAdapter$ChildViewHolder_ViewBinding(CardFieldChooseAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not of the given type,
    // and the quoted field name appears in that error.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_field_name, "field 'nameTv'", TextView.class);
    target.mainTag = Utils.findRequiredViewAsType(source, R.id.item_main_tag, "field 'mainTag'", TextView.class);
    target.checkBtn = Utils.findRequiredViewAsType(source, R.id.item_field_check, "field 'checkBtn'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFieldChooseAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.mainTag = null;
    target.checkBtn = null;
  }
}
