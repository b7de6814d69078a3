/*
 * Chart data with y-axis labels instead of x-axis ones, plus legend names, axis titles and series
 * of type "bar" without marked points.
 */
package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 条形图
 */

public class EchartsTiaoXingTuBean extends EchartsBaseBean {

    public List<String> yAxisData;
    public List<String> legendData;
    public List<SeriesData> seriesData;
    public String xAxisName;
    public String yAxisName;

    public static class SeriesData {
        public String name;
        public String type = "bar";
        public List<String> data;
    }
}
