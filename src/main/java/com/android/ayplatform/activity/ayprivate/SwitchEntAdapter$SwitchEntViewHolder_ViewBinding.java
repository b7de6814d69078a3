/*
 * Fills the four view fields of a SwitchEntViewHolder from its item view and clears them again on
 * unbind. Each lookup uses findRequiredViewAsType, which throws if the id is absent or the view
 * has another class. The item layout must therefore contain the selected-mark image, the name
 * text, and two IconTextViews, one for the row icon and one for the member count. unbind works
 * only once, because it nulls its target.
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
import com.android.ayplatform.view.IconTextView;

public class SwitchEntAdapter$SwitchEntViewHolder_ViewBinding implements Unbinder {
  private SwitchEntAdapter.SwitchEntViewHolder target;

  @UiThread
  public SwitchEntAdapter$SwitchEntViewHolder_ViewBinding(SwitchEntAdapter.SwitchEntViewHolder target,
      View source) {
    this.target = target;

    // Field names in the quoted text appear in the exception message when a lookup fails.
    target.itemSwitchEntSelectedIv = Utils.findRequiredViewAsType(source, R.id.item_switch_ent_selected_iv, "field 'itemSwitchEntSelectedIv'", ImageView.class);
    target.itemSwitchEntNameTv = Utils.findRequiredViewAsType(source, R.id.item_switch_ent_name_tv, "field 'itemSwitchEntNameTv'", TextView.class);
    target.iconSwitchEnt = Utils.findRequiredViewAsType(source, R.id.icon_switch_ent, "field 'iconSwitchEnt'", IconTextView.class);
    target.entMemberCount = Utils.findRequiredViewAsType(source, R.id.ent_member_count, "field 'entMemberCount'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchEntAdapter.SwitchEntViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSwitchEntSelectedIv = null;
    target.itemSwitchEntNameTv = null;
    target.iconSwitchEnt = null;
    target.entMemberCount = null;
  }
}
