/*
 * Metadata for a number field: a default-value rule read from the JSON key "default", a fix
 * setting and a min/max range, all stored as text. DefaultBean.getValue resolves the default. A
 * "form_field" rule copies the current value of another cached field in the same table, an
 * "expression" rule becomes "0", and other types return the stored text.
 */
package com.android.ayplatform.activity.workflow.core.models.metadata;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.models.FlowCache;

public class NumberMode extends MetaDataMode {
    @JSONField(name = "default")
    private DefaultBean defaultX;

    private String fix;
    private RangeBean range;

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(DefaultBean defaultX) {
        this.defaultX = defaultX;
    }

    public String getFix() {
        return fix;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    public RangeBean getRange() {
        return range;
    }

    public void setRange(RangeBean range) {
        this.range = range;
    }

    public static class DefaultBean {
        private String expression;
        private String type;
        private String value;

        public String getExpression() {
            return expression;
        }

        public void setExpression(String expression) {
            this.expression = expression;
        }

        public String getValue() {

            // Passing null means a "form_field" rule cannot consult the cache and falls back to
            // the stored text.
            return getValue(null);
        }


        public String getValue(Field field) {

            // form_field：取缓存中同表对应字段的值
            if(!TextUtils.isEmpty(type)&&type.equals("form_field")){
                if(field!=null) {
                    // The cache key is the stored field name, then "_", then the passed field's
                    // table id; value "price" with table_id "t1" gives "price_t1".
                    Field f = FlowCache.getInstance().getField(value + "_" + field.table_id);
                    // If the cached field or its value is missing, control falls through and the
                    // stored text is returned, since the type is not "expression".
                    if (f != null && f.getValue() != null) {
                        return f.getValue().getValue();
                    }
                }
            }

            if(!TextUtils.isEmpty(type)&&type.equals("expression")){
                // Overwrites the stored value, so later calls, even after a type change, also see
                // "0".
                value = "0";
            }

            if(!TextUtils.isEmpty(type)&&type.equals("customer")){

            }

            return value;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class RangeBean {
        private String max;
        private String maxType;
        private String maxValueType;
        private String min;
        private String minType;
        private String minValueType;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMaxType() {
            return maxType;
        }

        public void setMaxType(String maxType) {
            this.maxType = maxType;
        }

        public String getMaxValueType() {
            return maxValueType;
        }

        public void setMaxValueType(String maxValueType) {
            this.maxValueType = maxValueType;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMinType() {
            return minType;
        }

        public void setMinType(String minType) {
            this.minType = minType;
        }

        public String getMinValueType() {
            return minValueType;
        }

        public void setMinValueType(String minValueType) {
            this.minValueType = minValueType;
        }
    }
}
