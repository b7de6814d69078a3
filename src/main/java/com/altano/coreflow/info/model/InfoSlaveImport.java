package com.altano.coreflow.info.model;

import java.util.List;

/**
 * A data source row offered for import into a child table: its id, its field values and whether
 * the user checked it.
 */
public class InfoSlaveImport {

    private String id;
    private List<DataSourceEntity> list;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<DataSourceEntity> getList() {
        return list;
    }

    public void setList(List<DataSourceEntity> list) {
        this.list = list;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** One value of the row: the child table field it fills, the source field (key), type, value. */
    public static class DataSourceEntity {
        private String field;
        private String key;
        private String value;
        private String type;

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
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
