/*
 * Carries report data on top of EchartsBaseBean: three lists of title entries, plus the report
 * content as a single string. The fields are public and also exposed through getters and setters,
 * so either path reads the same values.
 */
package com.android.ayplatform.activity.info.models;

import java.util.List;

public class ReportBean extends EchartsBaseBean{
    public List<ReportTitleBean> titles;
    public List<ReportTitleBean> xTitles;
    public List<ReportTitleBean> yTitles;
    public String reportData;

    public List<ReportTitleBean> getTitles() {
        return titles;
    }

    public void setTitles(List<ReportTitleBean> titles) {
        this.titles = titles;
    }

    public List<ReportTitleBean> getxTitles() {
        return xTitles;
    }

    public void setxTitles(List<ReportTitleBean> xTitles) {
        this.xTitles = xTitles;
    }

    public List<ReportTitleBean> getyTitles() {
        return yTitles;
    }

    public void setyTitles(List<ReportTitleBean> yTitles) {
        this.yTitles = yTitles;
    }

    public String getReportData() {
        return reportData;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }

    /**
     * Wraps a single title string. Because it is a nested static class, it can be created without
     * a ReportBean instance.
     */
    public static class ReportTitleBean{

        public String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
