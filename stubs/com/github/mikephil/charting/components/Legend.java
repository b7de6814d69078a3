/*
 * Stand-in for MPAndroidChart (not served here): the members the dashboard charts call; charts draw the data
 * given to them plainly.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendPosition { BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER, RIGHT_OF_CHART, LEFT_OF_CHART }

    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setTextColor(int color) {
    }
}
