package com.android.ayplatform.activity.dashboard.models;

import java.util.List;
import java.util.Map;

/**
 * One chart of the dashboard: its id and mode in the dashboard config, and the data the chart views draw
 * (axes, categories, x labels, one DashBoardYAxisValueEntity per x label, table rows per x label).
 */
public class DashBoardChartDetailsEntity {
    private String id;
    private String mode;
    private String isDel;
    private String title;
    private String type;
    // the analysis result as JSON text
    private String dataSource;
    private List<String> xaxis;
    private List<String> yaxis;
    private List<String> callout;
    private List<String> sort;
    private List<DashBoardYAxisValueEntity> data;
    private Map<String, List<List<String>>> formMap;
    private boolean array;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public List<String> getXaxis() {
        return xaxis;
    }

    public List<String> getYaxis() {
        return yaxis;
    }

    public List<String> getCallout() {
        return callout;
    }

    public List<String> getSort() {
        return sort;
    }

    public List<DashBoardYAxisValueEntity> getData() {
        return data;
    }

    public Map<String, List<List<String>>> getFormMap() {
        return formMap;
    }

    public boolean isArray() {
        return array;
    }
}
