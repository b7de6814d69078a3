/*
 * Binds the two views of a WorkBenchSearchDefaultFragment.Holder: the constructor finds the name
 * TextView and the IconTextView inside an inflated item view and assigns them to the holder, and
 * unbind sets both back to null.
 */
package com.android.ayplatform.activity.workbench;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class WorkBenchSearchDefaultFragment$Holder_ViewBinding implements Unbinder {
  private WorkBenchSearchDefaultFragment.Holder target;

  @UiThread
  public WorkBenchSearchDefaultFragment$Holder_ViewBinding(WorkBenchSearchDefaultFragment.Holder target,
      View source) {
    this.target = target;

    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_type_name, "field 'nameTv'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.item_workbench_search_type_img, "field 'img'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkBenchSearchDefaultFragment.Holder target = this.target;
    // A second unbind finds target already null and fails here, so the bindings are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.img = null;
  }
}
