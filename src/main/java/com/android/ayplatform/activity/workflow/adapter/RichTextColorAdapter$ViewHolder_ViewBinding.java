/*
 * Connects a RichTextColorAdapter.ViewHolder to its views: the constructor looks up the required
 * rich_txt_color view as an IconTextView and stores it in mTxtColor, and unbind clears that field.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class RichTextColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RichTextColorAdapter.ViewHolder target;

  @UiThread
  public RichTextColorAdapter$ViewHolder_ViewBinding(RichTextColorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTxtColor = Utils.findRequiredViewAsType(source, R.id.rich_txt_color, "field 'mTxtColor'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RichTextColorAdapter.ViewHolder target = this.target;
    // Calling unbind twice fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtColor = null;
  }
}
