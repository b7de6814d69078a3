package com.android.ayplatform.activity.workflow.core.models.metadata;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Metadata of a Zone field: the common rules and its default value.
 */
public class ZoneMode extends MetaDataMode {
    @JSONField(name = "default")
    public DefaultBean defaultX;

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    /** The default value: its type (customer, current_user, form_field ...) and value. */
    public static class DefaultBean {
        public String type;
        public String value;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
