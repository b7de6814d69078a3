/*
 * Connects the check icon, title and status views of one share row to an
 * InfoShareAdapter.ViewHolder, and clears them again. Each lookup fails at once with the field
 * name if the id is missing or the view has another type. unbind() can run only once; a second
 * call throws because the target is already null.
 */
package com.altano.coreflow.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

public class InfoShareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InfoShareAdapter.ViewHolder target;

  @UiThread
  public InfoShareAdapter$ViewHolder_ViewBinding(InfoShareAdapter.ViewHolder target, View source) {
    this.target = target;

    target.checkIcon = Utils.findRequiredViewAsType(source, R.id.item_share_check_icon, "field 'checkIcon'", IconTextView.class);
    target.fieldTitle = Utils.findRequiredViewAsType(source, R.id.item_share_field_title, "field 'fieldTitle'", TextView.class);
    target.fieldStatus = Utils.findRequiredViewAsType(source, R.id.item_share_field_status, "field 'fieldStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoShareAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before its fields are nulled, so the null check above
    // catches repeat calls.
    this.target = null;

    target.checkIcon = null;
    target.fieldTitle = null;
    target.fieldStatus = null;
  }
}
