package com.altano.coreflow.info.model;

/**
 * One lane of a board: its title, the table, field and value the lane's records match, and how
 * many records it holds.
 */
public class BoardViewBean {

    private String title;
    private String table;
    private String field;
    private String value;
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
