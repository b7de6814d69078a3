/*
 * Plain bean for one entry of a record's change history, filled through setters, with each changed
 * field kept as a DataBean.
 */
package com.altano.coreflow.info.model;

import java.util.List;

/**
 * One change of a record's history: who changed it, when, in which table, and the field values
 * before and after.
 */
public class InfoHistory {

    private String modifier;
    /**
     * Kept as the string it was set with; no date parsing is done here.
     */
    private String last_modified;
    private String tableId;
    /**
     * null until setData is called; each entry is one changed field.
     */
    private List<DataBean> data;
    /**
     * Defaults to false and changes only through setExpand.
     */
    private boolean expand;

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * One field's change, with both the old and the new value held as strings whatever the field's
     * type.
     */
    public static class DataBean {
        private String fieldId;
        private String oldValue;
        private String newValue;

        public String getFieldId() {
            return fieldId;
        }

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }

        public String getOldValue() {
            return oldValue;
        }

        public void setOldValue(String oldValue) {
            this.oldValue = oldValue;
        }

        public String getNewValue() {
            return newValue;
        }

        public void setNewValue(String newValue) {
            this.newValue = newValue;
        }
    }
}
