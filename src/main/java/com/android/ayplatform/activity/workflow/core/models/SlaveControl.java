package com.android.ayplatform.activity.workflow.core.models;

import java.util.List;

/**
 * The display and required state of one child table (id) as the server computes it from the form, with the fields
 * its display and required rules depend on.
 */
public class SlaveControl {
    private String id;
    private boolean display;
    private boolean required;
    private FieldsEntity fields;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public FieldsEntity getFields() {
        return fields;
    }

    public void setFields(FieldsEntity fields) {
        this.fields = fields;
    }

    public static class FieldsEntity {
        private List<DisplayEntity> display;
        private List<DisplayEntity> required;

        public List<DisplayEntity> getDisplay() {
            return display;
        }

        public void setDisplay(List<DisplayEntity> display) {
            this.display = display;
        }

        public List<DisplayEntity> getRequired() {
            return required;
        }

        public void setRequired(List<DisplayEntity> required) {
            this.required = required;
        }

        /** A field (table id and field id) that a rule depends on. */
        public static class DisplayEntity {
            private String tableId;
            private String fieldId;

            public String getTableId() {
                return tableId;
            }

            public void setTableId(String tableId) {
                this.tableId = tableId;
            }

            public String getFieldId() {
                return fieldId;
            }

            public void setFieldId(String fieldId) {
                this.fieldId = fieldId;
            }
        }
    }
}
