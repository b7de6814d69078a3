/*
 * Stand-in for MPAndroidChart (not served here): the members the dashboard charts call; charts draw the data
 * given to them plainly.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

/**
 * Only the value formatter and enabled flag are kept; MPAndroidChart stores the other settings and
 * draws with them, here they do nothing.
 */
public class AxisBase {
    private AxisValueFormatter valueFormatter;
    private boolean enabled = true;

    public void setValueFormatter(AxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAxisMinValue(float min) {
    }

    public void setAxisMaxValue(float max) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setXOffset(float offset) {
    }

    public void setYOffset(float offset) {
    }
}
