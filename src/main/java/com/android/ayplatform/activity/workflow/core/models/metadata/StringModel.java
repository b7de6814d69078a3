/*
 * Metadata for a text field: a default-value rule read from the JSON key "default", a validation
 * rule with tips, an autocomplete setting and its own changeable value. DefaultEntity.getValue
 * resolves the default. A "field" rule reads a named entry from the cached current user, a
 * "form_field" rule copies the cached value of another field in the same table, an "expression"
 * rule becomes "0", and other types return the stored text.
 */
package com.android.ayplatform.activity.workflow.core.models.metadata;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class StringModel extends MetaDataMode{
    @JSONField(name = "default")
    private DefaultEntity defaultX;
    private ValidateEntity validate;
    /**
     * Shadows the inherited public changeable field. The overridden getter and setter use this
     * private one, so code that reads MetaDataMode.changeable directly does not see it.
     */
    private String changeable;
    private String autocomplete;

    public String getAutocomplete() {
        return autocomplete;
    }

    public void setAutocomplete(String autocomplete) {
        this.autocomplete = autocomplete;
    }

    @Override
    public String getChangeable() {
        return changeable;
    }

    @Override
    public void setChangeable(String changeable) {
        this.changeable = changeable;
    }

    public DefaultEntity getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(DefaultEntity defaultX) {
        this.defaultX = defaultX;
    }

    public ValidateEntity getValidate() {
        return validate;
    }

    public void setValidate(ValidateEntity validate) {
        this.validate = validate;
    }

    public static class DefaultEntity {
        private String type;
        private String value;


        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return getValue(null);
        }

        public String getValue(Field field) {
            // field：从当前用户信息中按名称取值
            if(!TextUtils.isEmpty(type)&&type.equals("field")){
                // The user object comes from the shared cache under "CacheKey_USER". If none is
                // cached, the map stays empty and the result is "".
                User user = (User) Cache.get("CacheKey_USER");
                Map<String, String> map = getValueByName(user);
                String v =map.get(value);
                // A missing key or empty entry yields "" rather than null.
                if (TextUtils.isEmpty(v)) v = "";
                return v;
            }

            if(!TextUtils.isEmpty(type)&&type.equals("form_field")){
                if(field!=null) {
                    // Same lookup as for numbers: the key is value + "_" + table_id, and a miss
                    // falls through to the stored text.
                    Field f = FlowCache.getInstance().getField(value + "_" + field.table_id);
                    if (f != null && f.getValue() != null) {
                        return f.getValue().getValue();
                    }
                }
            }

            if(!TextUtils.isEmpty(type)&&type.equals("expression")){
                value = "0";
            }

            if(!TextUtils.isEmpty(type)&&type.equals("customer")){

            }
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class ValidateEntity {
        private String rule;
        private String tips;

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }


    /**
     * Flattens the top-level keys of the user's JSON text into a map; for example,
     * {"dept":"sales"} maps dept to sales. optString turns nested objects and arrays into their
     * JSON text, and a null user or unparseable text leaves the map empty.
     */
    private static Map<String, String> getValueByName(User user) {
        Map<String, String> map = new HashMap<>();
        try {
            if (user != null) {

                String result = user.result;

                JSONObject obj = new JSONObject(result);
                Iterator<String> iterator = obj.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = obj.optString(key);
                    map.put(key,value );
                }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
