/*
 * Stand-in for MPAndroidChart (not served here): the members the dashboard charts call; charts draw the data
 * given to them plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

/** Each data set as a closed line around the centre: entry i on spoke i, at value / largest value of the radius. */
public class RadarChart extends Chart<RadarData> {
    private final YAxis yAxis = new YAxis();
    private MarkerView markerView;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy), max = maxValue();
        paint.setStyle(Paint.Style.STROKE);
        for (IRadarDataSet set : mData.getDataSets()) {
            int n = set.getValues().size();
            paint.setColor(set.getColor(0));
            for (int i = 0; i < n; i++) {
                RadarEntry a = set.getValues().get(i), b = set.getValues().get((i + 1) % n);
                double ta = 2 * Math.PI * i / n, tb = 2 * Math.PI * (i + 1) / n;
                canvas.drawLine(cx + (float) Math.sin(ta) * r * a.getY() / max, cy - (float) Math.cos(ta) * r * a.getY() / max,
                        cx + (float) Math.sin(tb) * r * b.getY() / max, cy - (float) Math.cos(tb) * r * b.getY() / max, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    public void setWebLineWidth(float width) {
    }

    public void setWebColor(int color) {
    }

    public void setWebLineWidthInner(float width) {
    }

    public void setWebColorInner(int color) {
    }

    public void setWebAlpha(int alpha) {
    }
}
