/*
 * Fills three view fields of InfoChildDetailActivity by looking up ids under a root view, then
 * clears them in unbind. Construction must come before unbind, and unbind works only once.
 */
package com.android.ayplatform.activity.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.android.ayplatform.view.IconTextView;

public class InfoChildDetailActivity_ViewBinding implements Unbinder {
  private InfoChildDetailActivity target;

  @UiThread
  public InfoChildDetailActivity_ViewBinding(InfoChildDetailActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoChildDetailActivity_ViewBinding(InfoChildDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the requested class.
    target.infoChildDetailRecycleView = Utils.findRequiredViewAsType(source, R.id.info_child_detail_RecycleView, "field 'infoChildDetailRecycleView'", RecyclerView.class);
    target.infoChildDetailSubmitButton = Utils.findRequiredViewAsType(source, R.id.info_child_detail_submit_Button, "field 'infoChildDetailSubmitButton'", Button.class);
    target.infoChildDetailEditBUtton = Utils.findRequiredViewAsType(source, R.id.info_child_detail_edit, "field 'infoChildDetailEditBUtton'", IconTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoChildDetailActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.infoChildDetailRecycleView = null;
    target.infoChildDetailSubmitButton = null;
    target.infoChildDetailEditBUtton = null;
  }
}
