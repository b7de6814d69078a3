/*
 * Wires InfoSlaveModifyActivity to its layout through ButterKnife: the constructor looks up the
 * detail layout and the two buttons, and sends clicks on both buttons to the activity's single
 * onClick, which must tell them apart by the view it receives. unbind reverses this and may run
 * only once.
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

public class InfoSlaveModifyActivity_ViewBinding implements Unbinder {
  private InfoSlaveModifyActivity target;

  private View viewslave_modify_save;

  private View viewslave_modify_saveAndModify;

  @UiThread
  public InfoSlaveModifyActivity_ViewBinding(InfoSlaveModifyActivity target) {
    // With no view given, the search root is the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSlaveModifyActivity_ViewBinding(final InfoSlaveModifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from the
    // layout or has another type.
    target.slaveDetailLayout = Utils.findRequiredViewAsType(source, R.id.info_slave_detail_layout, "field 'slaveDetailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.slave_modify_save, "method 'onClick'");
    viewslave_modify_save = view;
    // The debouncing listener ignores a tap that comes right after another, so a quick double tap
    // does not save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.slave_modify_saveAndModify, "method 'onClick'");
    viewslave_modify_saveAndModify = view;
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
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slaveDetailLayout = null;

    // Clearing the listeners removes the buttons' references back to the activity.
    viewslave_modify_save.setOnClickListener(null);
    viewslave_modify_save = null;
    viewslave_modify_saveAndModify.setOnClickListener(null);
    viewslave_modify_saveAndModify = null;
  }
}
