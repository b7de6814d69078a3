/*
 * Looks up the fragment's content LinearLayout in the given source view and stores it in content;
 * unbind clears that field and the stored target.
 */
package com.altano.coreflow.workflow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class FlowSlaveDetailFragment_ViewBinding implements Unbinder {
  private FlowSlaveDetailFragment target;

  @UiThread
  public FlowSlaveDetailFragment_ViewBinding(FlowSlaveDetailFragment target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.fragment_flow_slave_detail_content, "field 'content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowSlaveDetailFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
