/*
 * Serializable bean for one custom filter condition, filled through setters. value and valueX
 * start non-null, so a new rule reads as an empty single value and an empty range.
 */
package com.altano.coreflow.customfilter.model;

import java.io.Serializable;

/**
 * One condition of a custom filter: the field (table, field, type, title), the comparison symbol
 * and the value; a range ("scope") keeps its bounds in valueX.
 */
public class FilterRule implements Serializable {

    private String table;
    private String field;
    private String type;
    private String title;
    private String symbol;
    /**
     * Starts as "" rather than null, so reading the value of a new rule gives empty text.
     */
    private String value = "";
    /**
     * A fresh ValueBean with empty bounds, so getValueX().getMin() works on a new rule unless
     * setValueX(null) was called.
     */
    private ValueBean valueX = new ValueBean();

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ValueBean getValueX() {
        return valueX;
    }

    /**
     * Replaces the whole bounds object; passing null drops the empty-range default.
     */
    public void setValueX(ValueBean valueX) {
        this.valueX = valueX;
    }

    /**
     * Must be Serializable as well, since valueX is written together with its rule.
     */
    public static class ValueBean implements Serializable {
        /**
         * Both bounds start as "", meaning no bound was given.
         */
        private String min = "";
        private String max = "";

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }
}
