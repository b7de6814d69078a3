package com.android.ayplatform.activity.workflow.core.models.metadata;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Metadata of a text field: the common rules, its default value and whether it is rich text ("1").
 */
public class TextMode extends MetaDataMode {
    @JSONField(name = "default")
    public DefaultBean defaultX;

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public String rich;

    public String getRich() {
        return rich;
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
