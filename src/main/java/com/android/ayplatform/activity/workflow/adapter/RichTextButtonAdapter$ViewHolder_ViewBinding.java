/*
 * Connects a RichTextButtonAdapter.ViewHolder to its views: the constructor looks up the required
 * action_txt_color view as an IconTextView and stores it in mTxt, and unbind clears that field.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class RichTextButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RichTextButtonAdapter.ViewHolder target;

  @UiThread
  public RichTextButtonAdapter$ViewHolder_ViewBinding(RichTextButtonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTxt = Utils.findRequiredViewAsType(source, R.id.action_txt_color, "field 'mTxt'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RichTextButtonAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxt = null;
  }
}
