/*
 * MPAndroidChart marker: on each highlight it writes the entry's y value into the layout's
 * tvContent view, then calls the base refresh.
 */
package com.example.wulianfunction.dashboard.view;

import android.content.Context;
import android.widget.TextView;

import com.example.wulianfunction.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 雷达图选中点上方的提示：显示该点的数值。
 */
public class RadarMarkerView extends MarkerView {

    private TextView tvContent;

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // String.valueOf(float) keeps the float form, so 12.5 shows as "12.5" and 3 shows as
        // "3.0".
        tvContent.setText(String.valueOf(e.getY()));
        super.refreshContent(e, highlight);
    }
}
