package com.android.ayplatform.activity.workflow.core.models.metadata;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Metadata of a user info field: which info it shows (infoType), the user field it belongs to, how and from where
 * users are chosen, and its default value.
 */
public class UserinfoModel extends MetaDataMode {
    @JSONField(name = "default")
    public DefaultBean defaultX;

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public String infoType;
    public String belongsToUser;
    public String chooseType;
    public String chooseRange;

    public String getInfoType() {
        return infoType;
    }

    public String getBelongsToUser() {
        return belongsToUser;
    }

    public String getChooseType() {
        return chooseType;
    }

    public String getChooseRange() {
        return chooseRange;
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
