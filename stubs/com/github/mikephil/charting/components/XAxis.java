/*
 * Stand-in for MPAndroidChart (not served here): the members the dashboard charts call; charts draw the data
 * given to them plainly.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }

    public void setLabelRotationAngle(float angle) {
    }

    public void setPosition(XAxisPosition position) {
    }
}
