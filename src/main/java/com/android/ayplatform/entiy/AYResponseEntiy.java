/*
 * Turns a JSON object string into a list of single-entry maps, one per top-level key, built once
 * in the constructor and read through getRoot. Each value is read back as text and sorted by its
 * first character. Text starting with "{" is parsed again into a nested list of maps. Text
 * starting with "[" becomes a list whose object elements are parsed the same way. Anything else is
 * kept as a plain string, so {"a":"1","b":{"c":"2"}} gives [{a=1}, {b=[{c=2}]}].
 */
package com.android.ayplatform.entiy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 用于解析接口返回的JSON数据
 */
public class AYResponseEntiy {
    /**
     * Stays empty when the input is null or empty, or when the JSON object has no keys.
     */
    private List<AYMap<? extends Object>> root = new ArrayList<AYMap<? extends Object>>();

    public AYResponseEntiy(String json) {
        buildElements(json, (List) root);
    }

    public List<AYMap<? extends Object>> getRoot() {
        return root;
    }

    /**
     * 将json对象转成指定的map集合
     */
    private void buildElements(String json, List<AYMap<?>> content) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonobj = JSON.parseObject(json);
            if (jsonobj == null || jsonobj.isEmpty())
                return;
            Set<String> keys = jsonobj.keySet();
            for (String key : keys) {
                // getString hands nested objects and arrays back as JSON text, which buildElement
                // then classifies by its leading character.
                String value = jsonobj.getString(key);
                content.add(buildElement(key, value));
            }
        }
    }

    /**
     * 构造的列表内实体
     */
    private AYMap<?> buildElement(String key, String value) {
        AYMap<?> map = null;
        // Trimming lets a value with leading spaces still match the "[" or "{" check; a null value
        // falls to the last branch and is stored as the key mapped to null.
        value = value == null ? null : value.trim();
        if (value != null && value.startsWith("[")) {
            map = new AYMap<List>();
            saveJSONArrayValue(key, value, (AYMap) map);
        } else if (value != null && value.startsWith("{")) {
            map = new AYMap<List>();
            saveJSONObjValue(key, value, (AYMap) map);
        } else {
            map = new AYMap<String>();
            saveJSONValue(key, value, (AYMap) map);
        }
        return map;
    }

    private void saveJSONValue(String key, String value,
                               AYMap<String> content) {
        content.put(key, value);
    }

    private void saveJSONObjValue(String key, String value,
                                  AYMap<List> content) {
        List<AYMap<? extends Object>> map = new ArrayList<AYMap<? extends Object>>();
        buildElements(value, (List) map);
        content.put(key, map);
    }

    /**
     * JSON数组转成List集合，数组的主要元素是obj,或者值对的集合
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void saveJSONArrayValue(String key, String value,
                                    AYMap<List> content) {
        List map = new ArrayList();
        JSONArray array = JSON.parseArray(value);
        if (!array.isEmpty()) {
            for (int i = 0; i < array.size(); i++) {
                String obj = array.getString(i);
                if (obj != null && obj.startsWith("{")) {
                    List<AYMap<? extends Object>> temp = new ArrayList<AYMap<? extends Object>>();
                    buildElements(obj, (List) temp);
                    map.add(temp);
                } else if (obj != null && obj.startsWith("[")) {
                    map.add(obj);
                } else {
                    map.add(obj);
                }
            }

        }
        content.put(key, map);
    }

}
