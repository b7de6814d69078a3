/*
 * Holds one x-axis category's data: its label and, for each legend key, that category's values as
 * strings.
 */
package com.android.ayplatform.activity.dashboard.models;

import java.util.HashMap;
import java.util.List;

/**
 * 报表对应Y轴多图例值对应的实体类
 * DashBoardYAxisValueEntity
 */

public class DashBoardYAxisValueEntity {
    private String xAxis;
    /**
     * BarChartView parses these strings with Float.valueOf.
     */
    private HashMap<String,List<String>> legendAndValus;

    public String getxAxis() {
        return xAxis;
    }

    public void setxAxis(String xAxis) {
        this.xAxis = xAxis;
    }

    public HashMap<String, List<String>> getLegendAndValus() {
        return legendAndValus;
    }

    public void setLegendAndValus(HashMap<String, List<String>> legendAndValus) {
        this.legendAndValus = legendAndValus;
    }

}
