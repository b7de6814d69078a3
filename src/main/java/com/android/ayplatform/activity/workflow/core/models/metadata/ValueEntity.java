package com.android.ayplatform.activity.workflow.core.models.metadata;

/**
 * An operand of a condition: a value, and its value type ("time" stands for the current moment).
 */
public class ValueEntity {
    public String value;
    public String valueType;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
