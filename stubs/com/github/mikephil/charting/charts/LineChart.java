/*
 * Stand-in for MPAndroidChart (not served here): the members the dashboard charts call; charts draw the data
 * given to them plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float max = maxValue();
        paint.setStrokeWidth(3);
        for (ILineDataSet set : mData.getDataSets()) {
            // Each set is one line in its first colour, without the point circles and value labels
            // MPAndroidChart draws by default.
            paint.setColor(set.getColor(0));
            float step = getWidth() / Math.max(1f, count(set.getValues()));
            for (int i = 1; i < set.getValues().size(); i++) {
                Entry a = set.getValues().get(i - 1);
                Entry b = set.getValues().get(i);
                canvas.drawLine((i - 0.5f) * step, getHeight() * (1 - a.getY() / max),
                        (i + 0.5f) * step, getHeight() * (1 - b.getY() / max), paint);
            }
        }
    }
}
