/*
 * Wires the views of one account row into a SwitchAccountViewHolder and later releases them. The
 * constructor looks up five child views of the row by id and stores them in the holder's fields.
 * unbind clears those fields and the stored holder, so it can run only once per binding.
 */
package com.galveza.component_ayprivate.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.component_ayprivate.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class SwitchAccountAdapter$SwitchAccountViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private SwitchAccountAdapter.SwitchAccountViewHolder target;

  @UiThread
  public SwitchAccountAdapter$SwitchAccountViewHolder_ViewBinding(
      SwitchAccountAdapter.SwitchAccountViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the id inside source and casts the view to the given type. A missing view
    // or a wrong type fails with an exception that quotes the field description.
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
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references frees the row views even while the holder itself stays reachable.
    target.itemSwitchAccountHeaderIv = null;
    target.itemSwitchAccountSelectedIv = null;
    target.itemSwitchAccountNameTv = null;
    target.itemSwitchAccountGroupNameTv = null;
    target.itemSwitchAccountGroupTypeTv = null;
  }
}
