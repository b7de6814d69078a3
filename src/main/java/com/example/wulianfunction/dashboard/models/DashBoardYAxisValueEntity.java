/*
 * Holds one chart point: an X-axis label and a map from legend key to value strings, which the pie
 * and total views read under key "0".
 */
package com.example.wulianfunction.dashboard.models;

import java.util.HashMap;
import java.util.List;

public class DashBoardYAxisValueEntity {

    //Y轴值
    private HashMap<String,List<String>> legendAndValus ;
    //X轴值
    private String xAxis;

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
