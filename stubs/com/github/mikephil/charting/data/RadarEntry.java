/*
 * Stand-in for MPAndroidChart (not served here): the members the dashboard charts call; charts draw the data
 * given to them plainly.
 */
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    private final Object data;

    public RadarEntry(float value, Object data) {
        super(0, value);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
