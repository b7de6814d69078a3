/*
 * Wires the ten views of an info list row into its holder and releases them again. The constructor
 * resolves every field by id from the given row view and fails if one is absent or, for the image
 * and text fields, has the wrong type. unbind nulls the same fields once, and the held reference
 * tells whether unbinding already happened.
 */
package com.android.ayplatform.activity.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;

public class InfoChartDetailAdapter$InfoChartDetailInfoViewHolder_ViewBinding implements Unbinder {
  private InfoChartDetailAdapter.InfoChartDetailInfoViewHolder target;

  @UiThread
  public InfoChartDetailAdapter$InfoChartDetailInfoViewHolder_ViewBinding(InfoChartDetailAdapter.InfoChartDetailInfoViewHolder target,
      View source) {
    this.target = target;

    // checkLayout, checkLine and moreView are looked up as plain View, so any widget type is
    // accepted for these three ids.
    target.checkLayout = Utils.findRequiredView(source, R.id.item_info_list_checkLayout, "field 'checkLayout'");
    target.checkLine = Utils.findRequiredView(source, R.id.item_info_list_checkLine, "field 'checkLine'");
    target.checkView = Utils.findRequiredViewAsType(source, R.id.item_info_list_check, "field 'checkView'", ImageView.class);
    target.unreadView = Utils.findRequiredViewAsType(source, R.id.item_info_list_unread, "field 'unreadView'", ImageView.class);
    target.firstFieldTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_firstField, "field 'firstFieldTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_time, "field 'timeTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_name, "field 'nameTv'", TextView.class);
    target.mainFieldTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_mainField, "field 'mainFieldTv'", TextView.class);
    target.secondFieldTv = Utils.findRequiredViewAsType(source, R.id.item_info_list_secondField, "field 'secondFieldTv'", TextView.class);
    target.moreView = Utils.findRequiredView(source, R.id.item_info_list_more, "field 'moreView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoChartDetailAdapter.InfoChartDetailInfoViewHolder target = this.target;
    // this.target is cleared before the fields, so a repeated call stops at this check instead of
    // touching a holder that was already released.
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
  }
}
