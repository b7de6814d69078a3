/*
 * Decides which form fields show a magnifier (search) button. A first pass wraps each field in a
 * FieldControl, recording whether it is writable and the id lists parsed from its schema's map,
 * control and search relation strings, indexed by schema id. A second pass, which needs that index
 * complete, marks writable fields with search relations. A field that also has map relations is
 * marked only when the last mapped field is in the list and is read-only. canWrite and isOnlyRead
 * supply the writability, the latter consulting FlowCache.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.models.FlowCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FieldMagnifierUtil {

    public static void magnifierControlFiter(List<Field> fields) {

        //字段缓存对象
        HashMap<String, FieldControl> fieldHashMap = new HashMap<>();
        //字段控制对象集合
        List<FieldControl> fieldControlList = new ArrayList<>();
        //创建字段 字段控制对象集合
        for (Field field : fields) {

            FieldControl fieldControl = new FieldControl();
            fieldControl.field = field;
            // Writability is computed for every field up front because the second pass reads it
            // for other fields too.
            fieldControl.isWrite = canWrite(field);
            try {
                String relations = field.getSchema().getRelationMapFields();
                // An empty string or "[]" keeps the default empty list, and so does a parse
                // failure, since the assignment is skipped when parseArray throws.
                if (!TextUtils.isEmpty(relations) && !"[]".equals(relations)) {
                    fieldControl.relationMapFields = JSON.parseArray(relations, String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String relations = field.getSchema().getRelationControlFields();
                if (!TextUtils.isEmpty(relations) && !"[]".equals(relations)) {
                    fieldControl.relationControlFields = JSON.parseArray(relations, String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String relations = field.getSchema().getRelationSearchFields();
                if (!TextUtils.isEmpty(relations) && !"[]".equals(relations)) {
                    fieldControl.relationSearchFields = JSON.parseArray(relations, String.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Keyed by schema id; if two fields share an id, the map keeps the later one but both
            // stay in the list.
            fieldHashMap.put(field.getSchema().getId(), fieldControl);
            fieldControlList.add(fieldControl);
        }


        // This runs only after the map is complete, because a mapped field may appear later in the
        // list than the field that refers to it.
        for (FieldControl fieldControl : fieldControlList) {

            /*
              1.字段可写
              2.字段配置了搜索关联字段 显示放大镜

            * */
            if(fieldControl.isWrite && fieldControl.relationSearchFields!= null && fieldControl.relationSearchFields.size()>0 ){

                 //如果设置映射字段
                if (fieldControl.relationMapFields != null && fieldControl.relationMapFields.size()>0){
                    // The last mapped id is taken as the parent. With ["f1","f7"] only f7 is
                    // looked up, and the magnifier appears only if f7 is in this list and is not
                    // writable; if f7 is absent, no magnifier is set.
                    String parentFieldId = fieldControl.relationMapFields.get(fieldControl.relationMapFields.size()-1);
                    FieldControl temp = fieldHashMap.get(parentFieldId);
                    if(temp != null && !temp.isWrite){
                        fieldControl.field.showMagnifier = true;
                    }
                }else {
                    // With no map relations, any writable field that has search relations gets the
                    // magnifier.
                    fieldControl.field.showMagnifier = true;
                }



            }
        }
    }


    /**
     * 字段是否可写
     */
    public static boolean canWrite(Field field) {
        // Writable unless the field is read-only by data source, or its value is readable but not
        // changeable. A field with a null value counts as writable when it is not read-only.
        if (!isOnlyRead(field)) {
            if (field.getValue() != null && field.getValue().isAccess_readable()) {
                if (!field.getValue().isAccess_changeable()) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 字段是否只读
     */
    public static boolean isOnlyRead(Field field) {

        String data = field.getSchema().getDatasource();
        // "12_34" splits into exactly two parts and looks up "34_12" in FlowCache; finding a field
        // there makes this one read-only. "1_2_3" has three parts and is never read-only here.
        if (!TextUtils.isEmpty(data) && data.contains("_")) {
            String[] split = data.split("_");
            if (split != null && split.length == 2) {
                Field temp = FlowCache.getInstance().getField(split[1] + "_" + split[0]);
                if (temp != null) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Per-field working record for magnifierControlFiter; the relation lists start empty so the
     * checks above never see null for unset relations.
     */
    public static class FieldControl {
        public Field field;
        public boolean isWrite;
        public List<String> relationControlFields = new ArrayList<>();
        public List<String> relationMapFields = new ArrayList<>();
        public List<String> relationSearchFields = new ArrayList<>();
    }



}
