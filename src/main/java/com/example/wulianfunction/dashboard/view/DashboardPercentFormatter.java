/*
 * Formats pie values as a count followed by its percentage, recovering the count from the percent
 * and the total given at construction; axis values only get a percent sign.
 */
package com.example.wulianfunction.dashboard.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * 饼状图显示数值格式: 数量(百分比 %)
 */
public class DashboardPercentFormatter implements ValueFormatter , AxisValueFormatter {

    protected DecimalFormat mFormat;
    private float sum;

    public DashboardPercentFormatter( float sum ) {

        this.sum = sum;
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public DashboardPercentFormatter(DecimalFormat format) {
        mFormat = format;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {

        // value is a percent, so sum·value/100 rounded gives the count; e.g. sum 40, value 25
        // yields "10(25.0 %)". Built with the DecimalFormat constructor, sum stays 0 and the count
        // shows 0.
        return (int)Math.rint(sum * value * 0.01)+"("+mFormat.format(value) + " %)";
    }


    /** 坐标轴数值后加百分号 */
    @Override
    public String getFormattedValue(float value, AxisBase aAxis) {
        return mFormat.format(value) + " %";
    }

    @Override
    public int getDecimalDigits() {
        return 1;
    }
}
