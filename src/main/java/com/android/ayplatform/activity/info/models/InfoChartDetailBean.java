/*
 * Wraps each row of a chart's detail list in one generic holder. viewType says which row kind it
 * is, and the row carries either analysis or data to match. The nested ChartData, InfoData and
 * FieldValue types are the payloads. The nested FieldValue has the same shape as the top-level
 * FieldValue model but is a separate type, so the two are not interchangeable.
 */
package com.android.ayplatform.activity.info.models;


import java.util.List;

/**
 * One row of a chart's detail list: the chart itself (view type 0, analysis), a record (view type
 * 1, data is an InfoData) or a workflow (view type 2, data is a FlowData).
 */
public class InfoChartDetailBean<T> {

    /**
     * Nothing ties T to this value at compile time. Code that reads data must pick its cast from
     * viewType, and no value outside 0, 1 and 2 is rejected here.
     */
    private int viewType;
    private T data;
    /**
     * The chart row (view type 0) reads this field. Record and workflow rows leave it null unless
     * it is set.
     */
    private ChartData analysis;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ChartData getAnalysis() {
        return analysis;
    }

    public void setAnalysis(ChartData analysis) {
        this.analysis = analysis;
    }

    /**
     * A chart's computed data: its type, the categories (sort), the series names (callout), the
     * axis names and the values as a JSON object text keyed by category.
     */
    public static class ChartData {
        private String type;
        private List<String> sort;
        private List<String> callout;
        private List<String> xaxis;
        private List<String> yaxis;
        /**
         * Kept as unparsed JSON text rather than a map. Whoever draws the chart must parse it and
         * look values up by the category names held in sort.
         */
        private String data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getSort() {
            return sort;
        }

        public void setSort(List<String> sort) {
            this.sort = sort;
        }

        public List<String> getCallout() {
            return callout;
        }

        public void setCallout(List<String> callout) {
            this.callout = callout;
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

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /** A record behind a chart. */
    public static class InfoData {
        private String id;
        private String owner;
        private String last_modified;
        /**
         * The deletable, watch and remind flags are strings, not booleans, so callers compare them
         * as text.
         */
        private String access_deleteable;
        private List<String> access_changeable;
        private String is_watch;
        private String is_remind;
        private InfoNode infoNode;
        /**
         * Holds one entry per shown field. Each entry keeps its field id, so its type can be
         * filled in afterwards from the schema.
         */
        private List<FieldValue> fieldValueList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getLast_modified() {
            return last_modified;
        }

        public void setLast_modified(String last_modified) {
            this.last_modified = last_modified;
        }

        public String getAccess_deleteable() {
            return access_deleteable;
        }

        public void setAccess_deleteable(String access_deleteable) {
            this.access_deleteable = access_deleteable;
        }

        public List<String> getAccess_changeable() {
            return access_changeable;
        }

        public void setAccess_changeable(List<String> access_changeable) {
            this.access_changeable = access_changeable;
        }

        public String getIs_watch() {
            return is_watch;
        }

        public void setIs_watch(String is_watch) {
            this.is_watch = is_watch;
        }

        public String getIs_remind() {
            return is_remind;
        }

        public void setIs_remind(String is_remind) {
            this.is_remind = is_remind;
        }

        public InfoNode getInfoNode() {
            return infoNode;
        }

        public void setInfoNode(InfoNode infoNode) {
            this.infoNode = infoNode;
        }

        public List<FieldValue> getFieldValueList() {
            return fieldValueList;
        }

        public void setFieldValueList(List<FieldValue> fieldValueList) {
            this.fieldValueList = fieldValueList;
        }
    }

    /** A field's value in a record row, with the schema type used to format it. */
    public static class FieldValue {
        private String id;
        private String value;
        /**
         * Starts empty rather than null, so comparisons on type work before the schema has been
         * applied.
         */
        private String type = "";

        /**
         * Only id and value are set at construction. type is set afterwards, and id has no setter,
         * so it stays fixed for the object's life.
         */
        public FieldValue(String id, String value) {
            this.id = id;
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
