/*
 * Connects the views of one list-row layout to the fields of an InfoListAdapter.ViewHolder, and
 * later clears them. The constructor looks up each view by id in the inflated row and stores it on
 * the holder, so the holder is usable as soon as it is built. unbind() reverses this once, nulling
 * every field and dropping the holder reference. After that the holder's views are gone, and a
 * second unbind() call throws.
 */
package com.altano.coreflow.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altano.coreflow.R;
import com.galveza.fontlib.IconTextView;
import com.galveza.view.ScaleImageView.FbImageView;

public class InfoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. It is set to null in unbind(), which is how a repeated
   * unbind is detected.
   */
  private InfoListAdapter.ViewHolder target;

  @UiThread
  public InfoListAdapter$ViewHolder_ViewBinding(InfoListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once with the quoted field name if the id is missing from the row,
    // rather than leaving a null field to fail later in onBindViewHolder.
    target.checkLayout = Utils.findRequiredView(source, R.id.item_flow_list_checkLayout, "field 'checkLayout'");
    target.checkLine = Utils.findRequiredView(source, R.id.item_flow_list_checkLine, "field 'checkLine'");
    // The typed lookups also cast the found view to the declared class, so a layout that uses a
    // different widget type fails here.
    target.checkView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_check, "field 'checkView'", ImageView.class);
    target.unreadView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_unread, "field 'unreadView'", ImageView.class);
    target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_firstField, "field 'firstFieldTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_time, "field 'timeTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_name, "field 'nameTv'", TextView.class);
    target.mainFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_mainField, "field 'mainFieldTv'", TextView.class);
    target.secondFieldTv = Utils.findRequiredViewAsType(source, R.id.item_flow_list_secondField, "field 'secondFieldTv'", TextView.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.item_flow_list_more, "field 'moreView'", IconTextView.class);
    target.previewPic = Utils.findRequiredViewAsType(source, R.id.item_flow_preview_default_pic, "field 'previewPic'", FbImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied and then cleared before the fields are nulled, so the state check
    // below sees null on any later call.
    InfoListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkLayout = null;
    target.checkLine = null;
    target.checkView = null;
    target.unreadView = null;
    target.firstFieldTv = null;
    target.timeTv = null;
    target.nameTv = null;
    target.mainFieldTv = null;
    target.secondFieldTv = null;
    target.moreView = null;
    target.previewPic = null;
  }
}
