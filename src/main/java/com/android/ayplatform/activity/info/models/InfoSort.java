package com.android.ayplatform.activity.info.models;

/**
 * A sort choice of a list: the field it sorts by and the direction ("asc" or "desc").
 */
public class InfoSort {

    private String type;
    private RuleBean rule;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RuleBean getRule() {
        return rule;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    public static class RuleBean {
        private String table;
        private String field;
        private String title;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
