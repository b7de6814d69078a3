/*
 * Binds the four view fields of RoleChangeMessageProvider.ViewHolder to children of an item view,
 * and clears them again. The constructor looks up each id in the source view and casts it to the
 * field's type. unbind nulls the same fields and works only once per binding.
 */
package com.android.ayplatform.activity.chat.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.view.ScaleImageView.FbImageView;

public class RoleChangeMessageProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private RoleChangeMessageProvider.ViewHolder target;

  @UiThread
  public RoleChangeMessageProvider$ViewHolder_ViewBinding(RoleChangeMessageProvider.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source, and the quoted field name
    // goes into the message.
    target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.memberAvatar, "field 'memberAvatar'", FbImageView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.memberName, "field 'memberName'", TextView.class);
    target.currentRole = Utils.findRequiredViewAsType(source, R.id.currentRole, "field 'currentRole'", TextView.class);
    target.oldRole = Utils.findRequiredViewAsType(source, R.id.oldRole, "field 'oldRole'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleChangeMessageProvider.ViewHolder target = this.target;
    // A repeated unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberAvatar = null;
    target.memberName = null;
    target.currentRole = null;
    target.oldRole = null;
  }
}
