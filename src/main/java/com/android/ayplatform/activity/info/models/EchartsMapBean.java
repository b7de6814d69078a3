/*
 * Chart data for a map: legend names plus series whose type, map name, roam flag, label visibility
 * and scale limit all start with preset values, so a caller need only fill name and data.
 */
package com.android.ayplatform.activity.info.models;

import java.util.List;

/**
 * Describe: 地图
 */

public class EchartsMapBean extends EchartsBaseBean {
    public List<String> legendData;
    public List<EchartsMapBean.SeriesBean> seriesData;

    public static class SeriesBean {
        public String type = "map";
        public String mapType = "china";
        public String name;
        public boolean roam = true;
        public List<SeriesDataBean> data;
        /**
         * The nested settings objects are created eagerly, so label.normal.show reads true and
         * scaleLimit.min reads 1 without any extra setup.
         */
        public SeriesDataLabelBean label = new SeriesDataLabelBean();
        public SeriesDataScaleLimitBean scaleLimit = new SeriesDataScaleLimitBean();
    }

    public static class SeriesDataBean {
        public String name;
        public String value;
    }

    public static class SeriesDataLabelBean {
        public SeriesDataLabelNormalBean normal = new SeriesDataLabelNormalBean();
        public SeriesDataLabelEmphasisBean emphasis = new SeriesDataLabelEmphasisBean();
    }

    public static class SeriesDataLabelNormalBean {
        public boolean show = true;
    }

    public static class SeriesDataLabelEmphasisBean {
        public boolean show = true;
    }

    public static class SeriesDataScaleLimitBean {
        public int min = 1;
    }
}
