package com.android.ayplatform.activity.workflow.core.models.metadata;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Metadata of an organisation field: the common rules, its default value and the org choice (radio or multiple,
 * what to display, the range to choose from as a JSON text).
 */
public class OrgMode extends MetaDataMode {
    @JSONField(name = "default")
    public DefaultBean defaultX;

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public OrgBean org;

    public static class OrgBean {
        public String type;
        public String display;
        public String range;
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
