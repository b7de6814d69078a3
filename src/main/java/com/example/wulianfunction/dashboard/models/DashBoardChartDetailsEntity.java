/*
 * Mutable bean with no logic: each field is read and written only through its own getter and
 * setter, and the lists and the map are stored and returned by reference, so a caller that changes
 * a returned list changes this entity too. Object fields start as null, and the two primitives
 * start as 0 and false, until they are set.
 */
package com.example.wulianfunction.dashboard.models;

import java.util.List;
import java.util.Map;

/**
 * One dashboard chart: its config (id, mode, position) and, once loaded, its type, axes, legend (callout), indexes (sort) and data.
 */
public class DashBoardChartDetailsEntity {

    private String id;
    private String mode;
    /**
     * isDel is text, not a boolean; nothing here checks or converts its value.
     */
    private String isDel;
    /**
     * position is the only int field, so an entity whose position was never set reports 0.
     */
    private int position;
    private String title;
    private String type;
    /**
     * typelist is a list separate from the single type string; the class does not require type to
     * be one of its entries.
     */
    private List<String> typelist;
    private List<String> xaxis;
    private List<String> yaxis;
    private List<String> callout;
    private List<String> sort;
    private List<DashBoardYAxisValueEntity> data;
    /**
     * formMap maps each string key to a list of string lists, giving a two-level grid of text per
     * key.
     */
    private Map<String, List<List<String>>> formMap;
    private boolean array;
    /**
     * jsonData is kept beside the parsed fields, and no code here keeps the two in step.
     */
    private String jsonData;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<String> typelist) {
        this.typelist = typelist;
    }

    public List<String> getXaxis() {
        return xaxis;
    }

    public void setXaxis(List<String> xaxis) {
        this.xaxis = xaxis;
    }

    public List<String> getYaxis() {
        return yaxis;
    }

    public void setYaxis(List<String> yaxis) {
        this.yaxis = yaxis;
    }

    public List<String> getCallout() {
        return callout;
    }

    public void setCallout(List<String> callout) {
        this.callout = callout;
    }

    public List<String> getSort() {
        return sort;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }

    public List<DashBoardYAxisValueEntity> getData() {
        return data;
    }

    public void setData(List<DashBoardYAxisValueEntity> data) {
        this.data = data;
    }

    public Map<String, List<List<String>>> getFormMap() {
        return formMap;
    }

    public void setFormMap(Map<String, List<List<String>>> formMap) {
        this.formMap = formMap;
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

}
