/*
 * Chart data for line series, whose type defaults to "line" and smoothing to false; its
 * SeriesPoint and SeriesPointData classes also serve as markPoint in three other chart beans of
 * this package.
 */
package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 趋势图
 */

public class EchartsQuShiTuBean extends EchartsBaseBean {

    public List<String> xAxisData;
    public List<String> legendData;
    public List<SeriesData> seriesData;
    public String xAxisName;
    public String yAxisName;

    public static class SeriesData {
        public String name;
        public String type = "line";
        public boolean smooth = false;
        public List<String> data;
        public SeriesPoint markPoint;
    }

    public static class SeriesPoint {
        public List<SeriesPointData> data;

    }

    public static class SeriesPointData {
        public String name;
        public String type;
    }
}
