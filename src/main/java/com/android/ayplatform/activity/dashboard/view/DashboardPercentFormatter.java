package com.android.ayplatform.activity.dashboard.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Formats pie slice labels as "count(percent %)" and axis values as "percent %".
 */
public class DashboardPercentFormatter implements ValueFormatter, AxisValueFormatter {

    protected DecimalFormat mFormat;
    private float sum;

    public DashboardPercentFormatter(float sum) {
        // sum is the total of the raw slice values, and count = rint(sum * percent / 100). For
        // example, sum 5 at 50 percent gives 2.5, which rint rounds half to even, giving 2.
        this.sum = sum;
        // 格式化保留1位小数
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    /**
     * 允许填充自己想要的格式
     */
    public DashboardPercentFormatter(DecimalFormat format) {
        // This constructor leaves sum at 0, so the count part of slice labels is always 0.
        this.mFormat = format;
    }

    // AxisValueFormatter interface

    /**
     * Called when a value from an axis is to be formatted
     * before being drawn.
     *
     * @param value the value to be formatted
     * @param axis  the axis the value belongs to
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        //自定义 Y 轴"%"数值显示
        return mFormat.format(value) + " %";
    }

    @Override
    public int getDecimalDigits() {
        // Matches the single fraction digit of the default pattern.
        return 1;
    }

    // ValueFormatter interface

    /**
     * Called when a value (from labels inside the chart) is formatted
     * before being drawn.
     *
     * @param value             Pie Chart:当前点的实际百分比值（为百分制，如20，表示20%）
     * @param entry             The entry object containing all information about the entry
     * @param dataSetIndex      the index of the DataSet the entry in focus belongs to
     * @param viewPortHandler   provides information about the current chart state (scale, translation, ...)
     */
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

        //饼形图中每一块的文本：数量(百分比 %)
        return (int) Math.rint(sum * value * 0.01) + "(" + mFormat.format(value) + " %)";
    }
}
