/*
 * Holds one search page as three separate result lists plus paging numbers. It does no sorting,
 * merging or checking.
 */
package com.android.ayplatform.activity.workbench.models;

import java.util.List;

/**
 * One page of the workbench search: the works, apps and colleagues found and the paging.
 */
public class WorkBenchSearchResultEntity {
    /**
     * total, size and start are ints that default to 0, and the class does not tie size to the
     * lengths of the lists.
     */
    private int total;
    private int size;
    private int start;
    /**
     * data holds the works, while apps and colleagues are in app and staff; any of the three may
     * be null.
     */
    private List<WorkBenchSearchWorkEntity> data;
    private List<WorkBenchSearchAppEntity> app;
    private List<WorkBenchSearchStaffEntity> staff;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public List<WorkBenchSearchWorkEntity> getData() {
        return data;
    }

    public void setData(List<WorkBenchSearchWorkEntity> data) {
        this.data = data;
    }

    public List<WorkBenchSearchAppEntity> getApp() {
        return app;
    }

    public void setApp(List<WorkBenchSearchAppEntity> app) {
        this.app = app;
    }

    public List<WorkBenchSearchStaffEntity> getStaff() {
        return staff;
    }

    public void setStaff(List<WorkBenchSearchStaffEntity> staff) {
        this.staff = staff;
    }
}
