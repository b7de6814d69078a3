/*
 * Binds the fragment's content layout by id within the given source view and clears it on unbind.
 */
package com.android.ayplatform.activity.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class FlowSlaveDetailFragment_ViewBinding implements Unbinder {
  private FlowSlaveDetailFragment target;

  @UiThread
  public FlowSlaveDetailFragment_ViewBinding(FlowSlaveDetailFragment target, View source) {
    this.target = target;

    // Throws if the source has no view with this id or the view is not a LinearLayout.
    target.content = Utils.findRequiredViewAsType(source, R.id.fragment_flow_slave_detail_content, "field 'content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowSlaveDetailFragment target = this.target;
    // Calling unbind twice throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
