/*
 * Binds PortalSwitchActivity's portalRecycler field to the view with id
 * activity_portal_switch_recycler and clears the field again on unbind. The one-argument
 * constructor looks the view up from the activity's window decor view.
 */
package com.android.ayplatform.activity.portal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

public class PortalSwitchActivity_ViewBinding implements Unbinder {
  private PortalSwitchActivity target;

  @UiThread
  public PortalSwitchActivity_ViewBinding(PortalSwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalSwitchActivity_ViewBinding(PortalSwitchActivity target, View source) {
    this.target = target;

    // A missing view, or one of another type, fails here instead of leaving the field null.
    target.portalRecycler = Utils.findRequiredViewAsType(source, R.id.activity_portal_switch_recycler, "field 'portalRecycler'", AYSwipeRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortalSwitchActivity target = this.target;
    // unbind may run only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portalRecycler = null;
  }
}
