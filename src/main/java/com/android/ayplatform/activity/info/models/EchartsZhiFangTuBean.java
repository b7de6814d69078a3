/*
 * Chart data with x-axis labels, legend names, axis titles and one named series of string values.
 */
package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 直方图
 */

public class EchartsZhiFangTuBean extends EchartsBaseBean {

    public List<String> xAxisData;
    public List<String> legendData;
    public List<String> seriesData;
    public String xAxisName;
    public String yAxisName;
    public String seriesName;
}
