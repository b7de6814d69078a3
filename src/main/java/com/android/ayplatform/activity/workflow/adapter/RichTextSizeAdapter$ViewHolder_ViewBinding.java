/*
 * Connects a RichTextSizeAdapter.ViewHolder to its item view. Construction fills the holder's
 * mTxtColor field from the source view, and unbind empties it again.
 */
package com.android.ayplatform.activity.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class RichTextSizeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RichTextSizeAdapter.ViewHolder target;

  @UiThread
  public RichTextSizeAdapter$ViewHolder_ViewBinding(RichTextSizeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming field 'mTxtColor' if the id is missing or the view found is
    // not this package's IconTextView.
    target.mTxtColor = Utils.findRequiredViewAsType(source, R.id.rich_txt_color, "field 'mTxtColor'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RichTextSizeAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran once, so any repeat call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtColor = null;
  }
}
