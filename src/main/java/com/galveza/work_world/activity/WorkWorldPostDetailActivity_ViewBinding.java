/*
 * ButterKnife binding that fills the activity's three view fields by id. The one-argument
 * constructor searches the window's decor view. A missing view or wrong type makes the find call
 * throw. unbind() clears the fields and may run only once.
 */
package com.galveza.work_world.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveza.work_world.R;
import com.galveza.work_world.view.InputBoxView;
import com.galveza.messagecenter.view.InputFaceView;

public class WorkWorldPostDetailActivity_ViewBinding implements Unbinder {
  private WorkWorldPostDetailActivity target;

  @UiThread
  public WorkWorldPostDetailActivity_ViewBinding(WorkWorldPostDetailActivity target) {
    // Searches the whole window, so the layout must already be set when binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkWorldPostDetailActivity_ViewBinding(WorkWorldPostDetailActivity target, View source) {
    this.target = target;

    target.xlv = Utils.findRequiredViewAsType(source, R.id.activity_workworld_xlv, "field 'xlv'", ListView.class);
    target.inputBox = Utils.findRequiredViewAsType(source, R.id.activity_postdetail_inputbox, "field 'inputBox'", InputBoxView.class);
    target.inputFace = Utils.findRequiredViewAsType(source, R.id.activity_postdetail_inputface, "field 'inputFace'", InputFaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkWorldPostDetailActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlv = null;
    target.inputBox = null;
    target.inputFace = null;
  }
}
