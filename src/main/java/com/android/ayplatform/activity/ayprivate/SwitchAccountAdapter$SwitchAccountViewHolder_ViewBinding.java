/*
 * Fills the five view fields of a SwitchAccountAdapter row holder from one row view and clears
 * them again. The holder's constructor binds against its own item view, so each row gets a
 * separate binding object. Each lookup fails when the row layout lacks the id or the view has
 * another type. unbind nulls the five fields and the target reference, and a second call throws
 * IllegalStateException.
 */
package com.android.ayplatform.activity.ayprivate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class SwitchAccountAdapter$SwitchAccountViewHolder_ViewBinding implements Unbinder {
  private SwitchAccountAdapter.SwitchAccountViewHolder target;

  @UiThread
  public SwitchAccountAdapter$SwitchAccountViewHolder_ViewBinding(SwitchAccountAdapter.SwitchAccountViewHolder target,
      View source) {
    this.target = target;

    target.itemSwitchAccountHeaderIv = Utils.findRequiredViewAsType(source, R.id.item_switch_account_header_iv, "field 'itemSwitchAccountHeaderIv'", FbImageView.class);
    target.itemSwitchAccountSelectedIv = Utils.findRequiredViewAsType(source, R.id.item_switch_account_selected_iv, "field 'itemSwitchAccountSelectedIv'", ImageView.class);
    target.itemSwitchAccountNameTv = Utils.findRequiredViewAsType(source, R.id.item_switch_account_name_tv, "field 'itemSwitchAccountNameTv'", TextView.class);
    target.itemSwitchAccountGroupNameTv = Utils.findRequiredViewAsType(source, R.id.item_switch_account_group_name_tv, "field 'itemSwitchAccountGroupNameTv'", TextView.class);
    target.itemSwitchAccountGroupTypeTv = Utils.findRequiredViewAsType(source, R.id.item_switch_account_group_type_tv, "field 'itemSwitchAccountGroupTypeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchAccountAdapter.SwitchAccountViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSwitchAccountHeaderIv = null;
    target.itemSwitchAccountSelectedIv = null;
    target.itemSwitchAccountNameTv = null;
    target.itemSwitchAccountGroupNameTv = null;
    target.itemSwitchAccountGroupTypeTv = null;
  }
}
