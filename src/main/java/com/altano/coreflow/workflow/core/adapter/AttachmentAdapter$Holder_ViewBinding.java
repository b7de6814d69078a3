/*
 * Binds the four row views of an attachment list item into an AttachmentAdapter.Holder and later
 * clears them. The constructor looks up each view by id in the inflated row and assigns it to the
 * holder's public fields. unbind may run at most once, and after it the holder refers to no view.
 */
package com.altano.coreflow.workflow.core.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;

public class AttachmentAdapter$Holder_ViewBinding implements Unbinder {
  private AttachmentAdapter.Holder target;

  @UiThread
  public AttachmentAdapter$Holder_ViewBinding(AttachmentAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class;
    // the quoted text names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.view_attachment_workflow_ui_content, "field 'titleView'", TextView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.view_attachment_workflow_ui_delete, "field 'deleteView'", ImageView.class);
    target.downloadView = Utils.findRequiredViewAsType(source, R.id.view_attachment_workflow_ui_download, "field 'downloadView'", ImageView.class);
    target.playView = Utils.findRequiredViewAsType(source, R.id.view_attachment_workflow_ui_play, "field 'playView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentAdapter.Holder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.deleteView = null;
    target.downloadView = null;
    target.playView = null;
  }
}
