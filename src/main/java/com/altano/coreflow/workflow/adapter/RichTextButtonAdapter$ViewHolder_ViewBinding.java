/*
 * Connects a RichTextButtonAdapter.ViewHolder to its item view. Construction fills the holder's
 * mTxt field from the source view, and unbind empties it again.
 */
package com.altano.coreflow.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

public class RichTextButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RichTextButtonAdapter.ViewHolder target;

  @UiThread
  public RichTextButtonAdapter$ViewHolder_ViewBinding(RichTextButtonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception naming field 'mTxt' if the id is missing or the view found is not an
    // IconTextView.
    target.mTxt = Utils.findRequiredViewAsType(source, R.id.action_txt_color, "field 'mTxt'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RichTextButtonAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran once, so any repeat call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxt = null;
  }
}
