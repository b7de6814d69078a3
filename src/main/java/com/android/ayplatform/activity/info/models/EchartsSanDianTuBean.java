/*
 * Chart data with x-axis labels, legend names, axis titles and series whose type defaults to
 * "scatter", each with string values and optional marked points.
 */
package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 散点图
 */

public class EchartsSanDianTuBean extends EchartsBaseBean {

    public List<String> xAxisData;
    public List<String> legendData;
    public List<SeriesBean> seriesData;
    public String xAxisName;
    public String yAxisName;

    public static class SeriesBean {
        public String name;
        public List<String> data;
        public EchartsQuShiTuBean.SeriesPoint markPoint;
        public String type = "scatter";
    }
}
