/*
 * Chart data like the bar bean, except each series also carries a stack name besides its default
 * "bar" type, its values and optional marked points.
 */
package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 堆积柱状图
 */

public class EchartsDuiJiZhuZhuangTuBean extends EchartsBaseBean {

    public List<String> xAxisData;
    public List<String> legendData;
    public List<SeriesData> seriesData;
    public String xAxisName;
    public String yAxisName;

    public static class SeriesData {
        public String name;
        public String type = "bar";
        public String stack;
        public List<String> data;
        public EchartsQuShiTuBean.SeriesPoint markPoint;
    }
}
