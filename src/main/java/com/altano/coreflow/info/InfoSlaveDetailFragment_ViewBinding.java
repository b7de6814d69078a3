/*
 * Binds the fragment's content layout from the given root view and clears it on unbind.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class InfoSlaveDetailFragment_ViewBinding implements Unbinder {
  private InfoSlaveDetailFragment target;

  @UiThread
  public InfoSlaveDetailFragment_ViewBinding(InfoSlaveDetailFragment target, View source) {
    this.target = target;

    // The lookup runs against the source view the fragment passes in, its content view.
    target.content = Utils.findRequiredViewAsType(source, R.id.fragment_info_slave_detail_content, "field 'content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSlaveDetailFragment target = this.target;
    // Unbinding twice throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
