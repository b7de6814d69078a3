/*
 * Binds the fragment's content field to the required LinearLayout with its id in the given view.
 * unbind clears that field and drops the target, so calling unbind a second time throws.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class InfoSlaveDetailFragment_ViewBinding implements Unbinder {
  private InfoSlaveDetailFragment target;

  @UiThread
  public InfoSlaveDetailFragment_ViewBinding(InfoSlaveDetailFragment target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.fragment_info_slave_detail_content, "field 'content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSlaveDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
