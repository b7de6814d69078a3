/*
 * Connects InfoSlaveModifyActivity to its layout. It finds the detail layout and the two save
 * buttons in the source view and routes each button's clicks to the activity's onClick through a
 * debouncing listener. unbind clears all of this again.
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

public class InfoSlaveModifyActivity_ViewBinding implements Unbinder {
  private InfoSlaveModifyActivity target;

  private View view2131493798;

  private View view2131493797;

  @UiThread
  public InfoSlaveModifyActivity_ViewBinding(InfoSlaveModifyActivity target) {
    // With no source given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSlaveModifyActivity_ViewBinding(final InfoSlaveModifyActivity target, View source) {
    this.target = target;

    View view;
    target.slaveDetailLayout = Utils.findRequiredViewAsType(source, R.id.info_slave_detail_layout, "field 'slaveDetailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.slave_modify_saveAndModify, "method 'onClick'");
    view2131493798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.slave_modify_save, "method 'onClick'");
    view2131493797 = view;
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
    InfoSlaveModifyActivity target = this.target;
    // unbind may run only once; a second call throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slaveDetailLayout = null;

    // Removing the listeners drops the references to the activity that the anonymous click
    // handlers hold.
    view2131493798.setOnClickListener(null);
    view2131493798 = null;
    view2131493797.setOnClickListener(null);
    view2131493797 = null;
  }
}
