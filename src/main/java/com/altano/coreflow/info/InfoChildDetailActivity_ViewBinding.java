/*
 * Assigns InfoChildDetailActivity's recycler view, submit button and edit icon from a layout root,
 * and nulls them on unbind. The one-argument constructor uses the activity's decor view as the
 * root, and the other takes any root view.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

public class InfoChildDetailActivity_ViewBinding implements Unbinder {
  private InfoChildDetailActivity target;

  @UiThread
  public InfoChildDetailActivity_ViewBinding(InfoChildDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoChildDetailActivity_ViewBinding(InfoChildDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, with the quoted field name in the message.
    target.infoDetailRecycleView = Utils.findRequiredViewAsType(source, R.id.info_child_detail_RecycleView, "field 'infoDetailRecycleView'", RecyclerView.class);
    target.infoDetailSubmitButton = Utils.findRequiredViewAsType(source, R.id.info_child_detail_submit_Button, "field 'infoDetailSubmitButton'", Button.class);
    target.infoDetailEditButton = Utils.findRequiredViewAsType(source, R.id.info_child_detail_edit, "field 'infoDetailEditButton'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoChildDetailActivity target = this.target;
    // Unbinding twice throws; clearing target first keeps the release to a single run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoDetailRecycleView = null;
    target.infoDetailSubmitButton = null;
    target.infoDetailEditButton = null;
  }
}
