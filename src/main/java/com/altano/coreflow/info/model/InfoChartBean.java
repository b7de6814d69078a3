package com.altano.coreflow.info.model;

/**
 * A chart of an app: its id, title and chart type ("bar", "line", "pie", "radar", ...).
 */
public class InfoChartBean {

    private String id;
    private String title;
    private String chartType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }
}
