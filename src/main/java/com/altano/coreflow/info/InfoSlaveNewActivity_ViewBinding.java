/*
 * Binds views for InfoSlaveNewActivity: it finds the required container and both save buttons in
 * the window's decor view, and sends both button clicks to target.onClick through debouncing
 * listeners. unbind clears the target field, listeners and stored views.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoSlaveNewActivity_ViewBinding implements Unbinder {
  private InfoSlaveNewActivity target;

  private View slaveNewSaveView;
  private View slaveNewSaveAndCreateView;

  @UiThread
  public InfoSlaveNewActivity_ViewBinding(InfoSlaveNewActivity target) {
    // Uses the decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSlaveNewActivity_ViewBinding(final InfoSlaveNewActivity target, View source) {
    this.target = target;

    View view;
    target.slaveNewLayout = Utils.findRequiredViewAsType(source, R.id.slave_new_layout, "field 'slaveNewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.slave_new_save, "method 'onClick'");
    slaveNewSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.slave_new_saveAndCreate, "method 'onClick'");
    slaveNewSaveAndCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSlaveNewActivity target = this.target;
    // A second call to unbind throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slaveNewLayout = null;

    slaveNewSaveView.setOnClickListener(null);
    slaveNewSaveView = null;
    slaveNewSaveAndCreateView.setOnClickListener(null);
    slaveNewSaveAndCreateView = null;
  }
}
