/*
 * Loads chart content for one portal component. The JSON text from getDataSource is parsed into
 * chart data sources, and only the first entry is used; its field, id and mode are sent to the
 * portal service. The async callback sets the inherited state and stores the result. It then asks
 * the adapter to rebind the item at the given position, so the view can redraw from getChartsData.
 */
package com.android.ayplatform.activity.portal.componentdata;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.portal.basecomponent.BaseComponentData;
import com.android.ayplatform.activity.portal.basecomponent.PortalComponentAdapter;
import com.android.ayplatform.activity.portal.data.ChartDataSource;
import com.android.ayplatform.activity.portal.data.ChartsData;
import com.android.ayplatform.proce.interfImpl.PortalServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import java.util.List;

public class ChartsComponentData extends BaseComponentData {

    /**
     * Null until a successful, non-null reply arrives. The view reads it through getChartsData.
     */
    private ChartsData mChartsData;

    public ChartsData getChartsData() {
        return mChartsData;
    }

    public void setChartsData(ChartsData chartsData) {
        mChartsData = chartsData;
    }

    @Override
    public void loadFromUI(Context context, final PortalComponentAdapter adapter, final int position) {
        List<ChartDataSource> chartDataSources = JSON
                .parseArray(getDataSource(), ChartDataSource.class);
        // A null or empty list, or a null first entry, skips the request entirely, so the state is
        // left unchanged and no rebind happens.
        if (chartDataSources != null && !chartDataSources.isEmpty()) {
            final ChartDataSource chartDataSource = chartDataSources.get(0);
            if (chartDataSource != null) {
                PortalServiceImpl.getChartsCompontentData(chartDataSource.getFromField(),
                        chartDataSource.getId(), chartDataSource.getMode(), new AyResponseCallback<ChartsData>() {
                    @Override
                    public void onSuccess(ChartsData chartsData) {
                        super.onSuccess(chartsData);
                        // A null reply is handled like a failure: state 3 is set and no data is
                        // stored.
                        if (chartsData == null) {
                            setState(3);
                            adapter.notifyItemChanged(position);
                            return;
                        }
                        setState(2);
                        mChartsData = chartsData;
                        // The source is attached so the view can later open the chart detail with
                        // the same source that produced this result.
                        mChartsData.setChartDataSource(chartDataSource);
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        super.onFail(e);
                        setState(3);
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        }
    }
}
