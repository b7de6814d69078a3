/*
 * Looks up InfoDetailActivity's recycler view, submit button, edit icon view and layout by id in a
 * source view, using the window's decor view when none is given. No click listeners are wired, so
 * unbind only nulls the four fields, and calling it twice throws IllegalStateException.
 */
package com.altano.coreflow.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;

public class InfoDetailActivity_ViewBinding implements Unbinder {
  private InfoDetailActivity target;

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoDetailActivity_ViewBinding(InfoDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing or the view is not of
    // the expected class.
    target.infoDetailRecycleView = Utils.findRequiredViewAsType(source, R.id.infoDetail_RecycleView, "field 'infoDetailRecycleView'", RecyclerView.class);
    target.infoDetailSubmitButton = Utils.findRequiredViewAsType(source, R.id.info_detail_submit_Button, "field 'infoDetailSubmitButton'", Button.class);
    target.infoDetailEditButton = Utils.findRequiredViewAsType(source, R.id.info_detail_edit, "field 'infoDetailEditButton'", IconTextView.class);
    target.infoDetailLinearLayout = Utils.findRequiredViewAsType(source, R.id.infoDetail_ll, "field 'infoDetailLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call fail the check above.
    this.target = null;

    target.infoDetailRecycleView = null;
    target.infoDetailSubmitButton = null;
    target.infoDetailEditButton = null;
    target.infoDetailLinearLayout = null;
  }
}
