/*
 * Connects each view field of FlowListAdapter.ViewHolder to a child view of an inflated row, and
 * later clears those fields. The constructor looks up every id under the source view and stores
 * the result in the holder; the AsType lookups also cast the view to the named class. unbind sets
 * the same fields back to null. The target reference is the only state: it is set in the
 * constructor and cleared by the first unbind, so unbind can run once per binding.
 */
package com.altano.coreflow.workflow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.ScaleImageView.FbImageView;

public class FlowListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; null means unbind has already run.
   */
  private FlowListAdapter.ViewHolder target;

  @UiThread
  public FlowListAdapter$ViewHolder_ViewBinding(FlowListAdapter.ViewHolder target, View source) {
    this.target = target;

    // checkLayout and checkLine stay plain View with no cast, because the adapter only changes
    // their visibility and background.
    target.checkLayout = Utils.findRequiredView(source, R.id.item_flow_list_checkLayout, "field 'checkLayout'");
    target.checkLine = Utils.findRequiredView(source, R.id.item_flow_list_checkLine, "field 'checkLine'");
    // The quoted field name is used only in the error raised when the id is missing from the row
    // layout.
    target.checkView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_check, "field 'checkView'", ImageView.class);
    target.unreadView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_unread, "field 'unreadView'", ImageView.class);
    target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_firstField, "field 'firstFieldTv'", TextView.class);
    target.flowTimeTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_time, "field 'flowTimeTextView'", TextView.class);
    target.flowUserNameTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_name, "field 'flowUserNameTextView'", TextView.class);
    target.flowTitleTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_mainField, "field 'flowTitleTextView'", TextView.class);
    // The more, status and urge-icon views are IconTextView so the adapter can put FontIconUtil
    // icons into them.
    target.flowMoreTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_more, "field 'flowMoreTextView'", IconTextView.class);
    target.secondFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_secondField, "field 'secondFieldTv'", TextView.class);
    target.flowStatusTextView = Utils.findRequiredViewAsType(source, R.id.item_flow_status_TextView, "field 'flowStatusTextView'", IconTextView.class);
    target.flowUrgeCount = Utils.findRequiredViewAsType(source, R.id.item_flow_urge_count, "field 'flowUrgeCount'", TextView.class);
    target.flowEntrustStatus = Utils.findRequiredViewAsType(source, R.id.item_flow_entrust_status, "field 'flowEntrustStatus'", TextView.class);
    target.flowUrgeLayout = Utils.findRequiredViewAsType(source, R.id.item_flow_urge_layout, "field 'flowUrgeLayout'", LinearLayout.class);
    target.flowUrgeIcon = Utils.findRequiredViewAsType(source, R.id.item_flow_urge_icon, "field 'flowUrgeIcon'", IconTextView.class);
    // FbImageView is required because the adapter calls its setImageUriWithRes and
    // setImageUriWithHttp loaders.
    target.previewPic = Utils.findRequiredViewAsType(source, R.id.item_flow_preview_default_pic, "field 'previewPic'", FbImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled before the views are cleared, so a
    // second unbind reaches the check and throws instead of clearing twice.
    FlowListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.checkLayout = null;
    target.checkLine = null;
    target.checkView = null;
    target.unreadView = null;
    target.firstFieldTv = null;
    target.flowTimeTextView = null;
    target.flowUserNameTextView = null;
    target.flowTitleTextView = null;
    target.flowMoreTextView = null;
    target.secondFieldTv = null;
    target.flowStatusTextView = null;
    target.flowUrgeCount = null;
    target.flowEntrustStatus = null;
    target.flowUrgeLayout = null;
    target.flowUrgeIcon = null;
    target.previewPic = null;
  }
}
