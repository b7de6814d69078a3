/*
 * Binds InfoSlaveNewActivity's new-record layout and its two save buttons through ButterKnife;
 * both buttons call the activity's one onClick with the tapped view, and unbind drops the field
 * and the listeners so the activity can be released.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class InfoSlaveNewActivity_ViewBinding implements Unbinder {
  private InfoSlaveNewActivity target;

  private View viewslave_new_saveAndCreate;

  private View viewslave_new_save;

  @UiThread
  public InfoSlaveNewActivity_ViewBinding(InfoSlaveNewActivity target) {
    // The window's decor view is the search root, so the layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSlaveNewActivity_ViewBinding(final InfoSlaveNewActivity target, View source) {
    this.target = target;

    View view;
    target.slaveNewLayout = Utils.findRequiredViewAsType(source, R.id.slave_new_layout, "field 'slaveNewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.slave_new_saveAndCreate, "method 'onClick'");
    viewslave_new_saveAndCreate = view;
    // Taps are debounced, so rapid repeated taps on a save button fire once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.slave_new_save, "method 'onClick'");
    viewslave_new_save = view;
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
    // Guards against a double unbind: after the first call target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slaveNewLayout = null;

    // Each button's listener is cleared so it no longer refers to the activity.
    viewslave_new_saveAndCreate.setOnClickListener(null);
    viewslave_new_saveAndCreate = null;
    viewslave_new_save.setOnClickListener(null);
    viewslave_new_save = null;
  }
}
