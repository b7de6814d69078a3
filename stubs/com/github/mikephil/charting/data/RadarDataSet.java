/*
 * Stand-in for MPAndroidChart (not served here): the members the dashboard charts call; charts draw the data
 * given to them plainly.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> implements IRadarDataSet {

    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }

    public void setDrawHighlightCircleEnabled(boolean enabled) {
    }

    public void setHighlightCircleFillColor(int color) {
    }

    public void setHighlightCircleStrokeColor(int color) {
    }

    public void setHighlightCircleStrokeAlpha(int alpha) {
    }

    public void setHighlightCircleOuterRadius(float radius) {
    }

    public void setHighlightCircleInnerRadius(float radius) {
    }
}
