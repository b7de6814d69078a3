/*
 * Binds the six views of one portal-switch row to the holder's fields by resource id, and later
 * releases them. The constructor fills every field at once. unbind clears them, and it can succeed
 * only once after construction.
 */
package com.android.ayplatform.activity.portal.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class PortalSwitchAdapter$PortalSwitchHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled; unbind sets this to null so that a second call can be
   * detected.
   */
  private PortalSwitchAdapter.PortalSwitchHolder target;

  @UiThread
  public PortalSwitchAdapter$PortalSwitchHolder_ViewBinding(PortalSwitchAdapter.PortalSwitchHolder target,
      View source) {
    this.target = target;

    // findRequiredView fails when source has no view with this id, and the quoted field name is
    // used in that error message.
    target.bgLayout = Utils.findRequiredView(source, R.id.item_portal_switch_bgLayout, "field 'bgLayout'");
    target.thumbImg = Utils.findRequiredViewAsType(source, R.id.item_portal_switch_thumb, "field 'thumbImg'", FbImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_portal_switch_name, "field 'nameTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.item_portal_desc, "field 'descTv'", TextView.class);
    target.infoTv = Utils.findRequiredViewAsType(source, R.id.item_portal_info, "field 'infoTv'", TextView.class);
    target.useTv = Utils.findRequiredViewAsType(source, R.id.item_portal_use, "field 'useTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalSwitchAdapter.PortalSwitchHolder target = this.target;
    // A second unbind throws here instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgLayout = null;
    target.thumbImg = null;
    target.nameTv = null;
    target.descTv = null;
    target.infoTv = null;
    target.useTv = null;
  }
}
