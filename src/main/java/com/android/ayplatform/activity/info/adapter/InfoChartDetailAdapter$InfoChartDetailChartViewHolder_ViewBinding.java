/*
 * Binds the chart row holder's web view field from an inflated row view and releases it again. The
 * constructor looks the view up by id with a type check and keeps the holder, so unbind can null
 * the field. A second unbind throws, because the kept holder reference is cleared on the first
 * call.
 */
package com.android.ayplatform.activity.info.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.ayplatform.R;
import com.galveza.view.AYWebView;

public class InfoChartDetailAdapter$InfoChartDetailChartViewHolder_ViewBinding implements Unbinder {
  private InfoChartDetailAdapter.InfoChartDetailChartViewHolder target;

  @UiThread
  public InfoChartDetailAdapter$InfoChartDetailChartViewHolder_ViewBinding(InfoChartDetailAdapter.InfoChartDetailChartViewHolder target,
      View source) {
    this.target = target;

    target.itemInfoChartsChartWv = Utils.findRequiredViewAsType(source, R.id.item_info_charts_chart_wv, "field 'itemInfoChartsChartWv'", AYWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoChartDetailAdapter.InfoChartDetailChartViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemInfoChartsChartWv = null;
  }
}
