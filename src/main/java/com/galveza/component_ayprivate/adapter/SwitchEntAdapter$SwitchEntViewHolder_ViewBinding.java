/*
 * Connects the four child views of one enterprise row to a SwitchEntViewHolder's fields and clears
 * them again on unbind. The constructor needs a row that contains every id, and unbind may be
 * called only once per binding.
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
import com.galveza.fontlib.IconTextView;

public class SwitchEntAdapter$SwitchEntViewHolder_ViewBinding implements Unbinder {
  private SwitchEntAdapter.SwitchEntViewHolder target;

  @UiThread
  public SwitchEntAdapter$SwitchEntViewHolder_ViewBinding(SwitchEntAdapter.SwitchEntViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view is not of the stated
    // class. The message names the field.
    target.itemSwitchEntSelectedIv = Utils.findRequiredViewAsType(source, R.id.item_switch_ent_selected_iv, "field 'itemSwitchEntSelectedIv'", ImageView.class);
    target.itemSwitchEntNameTv = Utils.findRequiredViewAsType(source, R.id.item_switch_ent_name_tv, "field 'itemSwitchEntNameTv'", TextView.class);
    target.iconSwitchEnt = Utils.findRequiredViewAsType(source, R.id.icon_switch_ent, "field 'iconSwitchEnt'", IconTextView.class);
    target.entMemberCount = Utils.findRequiredViewAsType(source, R.id.ent_member_count, "field 'entMemberCount'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchEntAdapter.SwitchEntViewHolder target = this.target;
    // target doubles as the already-unbound flag, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSwitchEntSelectedIv = null;
    target.itemSwitchEntNameTv = null;
    target.iconSwitchEnt = null;
    target.entMemberCount = null;
  }
}
