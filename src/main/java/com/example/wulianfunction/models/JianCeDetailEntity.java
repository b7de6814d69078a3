/*
 * Plain bean with seven String fields and two String lists, plain getters and setters, and no
 * logic; the lists are stored and returned by reference.
 */
package com.example.wulianfunction.models;

import java.util.List;

/**
 * The history of one device: its current value and the readings (data) at the times in sort.
 */
public class JianCeDetailEntity {

    private String id;
    private String title;
    private String type;
    /**
     * value and unit are separate strings, so any display must join them itself.
     */
    private String value;
    private String unit;
    /**
     * startTime and endTime are unparsed text; this class neither parses them nor checks their
     * order.
     */
    private String startTime;
    private String endTime;
    /**
     * Nothing here keeps sort and data the same length, so pairing them by index needs both sizes
     * checked.
     */
    private List<String> sort;
    private List<String> data;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getSort() {
        return sort;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

}
