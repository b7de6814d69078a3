/*
 * Binds the six views of a staff search row (photo, name, job container, two action views and
 * divider) to a StaffHolder, and clears them on unbind. Binding happens in the holder's
 * constructor, so onBindViewHolder can set text and listeners on these fields right away.
 */
package com.android.ayplatform.activity.workbench.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.activity.workbench.view.WorkBenchSearchMyKeywordTextView;
import com.galveza.view.ScaleImageView.FbImageView;

public class WorkBenchSearchResultAdapter$StaffHolder_ViewBinding implements Unbinder {
  private WorkBenchSearchResultAdapter.StaffHolder target;

  /**
   * Typed lookups check the class as well as the ID; sendMsgView, callPhoneView and lineView are
   * plain Views, so only their presence is checked. A missing ID throws with the field name.
   */
  @UiThread
  public WorkBenchSearchResultAdapter$StaffHolder_ViewBinding(
      WorkBenchSearchResultAdapter.StaffHolder target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_staff_img, "field 'photoView'", FbImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_staff_name, "field 'nameTv'", WorkBenchSearchMyKeywordTextView.class);
    target.jobLayout = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_result_staff_post, "field 'jobLayout'", LinearLayout.class);
    target.sendMsgView = Utils.findRequiredView(source, R.id.item_workbench_search_result_staff_sendMsg, "field 'sendMsgView'");
    target.callPhoneView = Utils.findRequiredView(source, R.id.item_workbench_search_result_staff_callphone, "field 'callPhoneView'");
    target.lineView = Utils.findRequiredView(source, R.id.item_workbench_search_result_staff_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchResultAdapter.StaffHolder target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.nameTv = null;
    target.jobLayout = null;
    target.sendMsgView = null;
    target.callPhoneView = null;
    target.lineView = null;
  }
}
