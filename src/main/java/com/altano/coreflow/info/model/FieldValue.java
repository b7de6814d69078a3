package com.altano.coreflow.info.model;

/**
 * One field's value in a list row: the field id, its raw value and the schema type used to format
 * it (empty until the schema is known).
 */
public class FieldValue {

    private String id;
    private String value;
    private String type = "";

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
