/*
 * Stand-in for MPAndroidChart (not served here): the members the dashboard charts call; charts draw the data
 * given to them plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    /**
     * Does nothing here, unlike MPAndroidChart, which moves each x's bars into a group spaced by
     * these gaps; drawData always puts the sets' bars side by side instead.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
    }

    /**
     * Gives the entry's x and value as a zero-width rectangle, where MPAndroidChart gives the
     * bar's rectangle in screen pixels.
     */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        outputRect.set(e.getX(), 0, e.getX(), e.getY());
    }

    /**
     * Returns the entry's x and value, not its pixel position on screen as MPAndroidChart does.
     */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        return new MPPointF(e.getX(), e.getY());
    }

    @Override
    protected void drawData(Canvas canvas) {
        float max = maxValue();
        int sets = mData.getDataSetCount();
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            float slot = getWidth() / Math.max(1f, count(set.getValues()) * sets);
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                paint.setColor(set.getColor(i));
                float left = (i * sets + s) * slot;
                canvas.drawRect(left + 2, getHeight() * (1 - e.getY() / max), left + slot - 2, getHeight(), paint);
            }
        }
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }
}
