/*
 * Builds parameter maps describing a master table record. masterInfo puts type, recordId and appId
 * as strings. getDefaultValueInfo adds recordId and instanceId plus, when fields are given, a
 * "fields" map from schema id to every non-null value text; a repeated schema id keeps the last
 * value.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import com.android.ayplatform.activity.workflow.core.models.Field;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主表信息工具类
 */

public class MasterTableInfoUtil {

    public static HashMap<String,String> masterInfo(String type, String recordId, String appId){
        HashMap<String,String> map = new HashMap<>();
        map.put("type",type);
        map.put("recordId",recordId);
        map.put("appId",appId);
        return map;
    }


    public static Map<String,Object> getDefaultValueInfo (String recordId, String instanceId, List<Field> fields){
        Map<String,Object> defaultValueMap = new HashMap<>();
        defaultValueMap.put("recordId",recordId);
        defaultValueMap.put("instanceId", instanceId);
        // For a null or empty list the "fields" key is omitted entirely rather than sent as an
        // empty map.
        if (null != fields && !fields.isEmpty()){
            Map<String,Object> fieldsMap = new HashMap<>();
            for (Field field : fields) {
                if (field.getValue() != null && field.getValue().getValue()!=null){
                    fieldsMap.put(field.getSchema().getId(),field.getValue().getValue());
                }
            }
            defaultValueMap.put("fields",fieldsMap);
        }
        return defaultValueMap;
    }

}
