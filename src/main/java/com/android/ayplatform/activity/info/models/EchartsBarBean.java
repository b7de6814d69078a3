/*
 * Chart data with x-axis labels, legend names, axis titles and a list of series, each defaulting
 * to type "bar" with optional marked points.
 */
package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 柱状图
 */

public class EchartsBarBean extends EchartsBaseBean {

    public List<String> xAxisData;
    public List<String> legendData;
    public List<SeriesBean> seriesData;
    public String xAxisName;
    public String yAxisName;

    public static class SeriesBean {
        public String name;
        public List<String> data;
        public EchartsQuShiTuBean.SeriesPoint markPoint;
        public String type = "bar";
    }
}
