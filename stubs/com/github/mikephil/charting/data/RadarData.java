/*
 * Stand-in for MPAndroidChart (not served here): the members the dashboard charts call; charts draw the data
 * given to them plainly.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData extends ChartData<IRadarDataSet> {
    private boolean drawValues = true;

    public RadarData(List<IRadarDataSet> dataSets) {
        super(dataSets);
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
