/*
 * Looks up the chart row's type icon and title views inside the given item view and stores them on
 * the holder's fields, then clears both fields again on unbind. The holder's fields can be used
 * only after the constructor has run, and unbind may be called just once.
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

public class InfoChartAdapter$InfoChartViewHolder_ViewBinding implements Unbinder {
    private InfoChartAdapter.InfoChartViewHolder target;

    @UiThread
    public InfoChartAdapter$InfoChartViewHolder_ViewBinding(InfoChartAdapter.InfoChartViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or its view is
        // not of the requested type, so a layout mismatch shows up when the row is created rather
        // than later.
        target.itemInfoChartsTypeIv = Utils.findRequiredViewAsType(source, R.id.item_info_charts_type_iv, "field 'itemInfoChartsTypeIv'", ImageView.class);
        target.itemInfoChartsTitleTv = Utils.findRequiredViewAsType(source, R.id.item_info_charts_title_tv, "field 'itemInfoChartsTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InfoChartAdapter.InfoChartViewHolder target = this.target;
        // A second unbind throws instead of passing quietly, because target was already set to
        // null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemInfoChartsTypeIv = null;
        target.itemInfoChartsTitleTv = null;
    }
}
