/*
 * Converts a JSON object string into nested lists of single-entry maps. The constructor fills root
 * with one map per top-level key. buildElement picks the map shape from the first character of the
 * trimmed value, and the save methods recurse back into buildElements for objects. Example:
 * {"a":1,"b":{"c":"x"}} becomes [{a="1"}, {b=[{c="x"}]}].
 */
package com.galveza.work_world.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AYResponseEntiy {

    /**
     * 除开首个根节点，其他节点都对应一个list集合
     * list当中会有多结构数据Map
     */
    private List<AYMap<?>> root = new ArrayList<>();

    public AYResponseEntiy(String json) {
        /*----------------------------------
          --将json转换成自定义java对象--
          ----------------------------------*/
        buildElements(json, root);
    }

    public List<AYMap<?>> getRoot() {
        return root;
    }

    //建立根节点元素，通过枚举出根节点下的所有元素，并全部初始化他们的数据结构
    private void buildElements(String value, List<AYMap<?>> content) {
        // Null or empty input leaves the list untouched, so an empty response yields an empty
        // root.
        if (!TextUtils.isEmpty(value)) {
            JSONObject jsonobj = JSON.parseObject(value);
            if (jsonobj != null && !jsonobj.isEmpty()) {
                Set<String> keys = jsonobj.keySet();
                for (String key : keys) {
                    // getString hands each value over as text, whether it is a scalar, an object
                    // or an array, and buildElement then decides how to store it.
                    content.add(buildElement(key, jsonobj.getString(key)));
                }
            }
        }
    }

    //建立元素，当值是一个json格式的字符串时，则再递归一次，构建诸如{}类型的Bean
    //当然如果值是String或者其他数值时，则直接返回普通Map
    private AYMap<?> buildElement(String key, String value) {
        // A JSON null arrives here as null and falls to the last branch, which stores the key with
        // a null value.
        value = value == null ? null : value.trim();
        AYMap<?> map;
        if (value != null && value.startsWith("[")) {
            map = new AYMap<List>();
            saveJSONArrayValue(key, value, (AYMap<List>) map);
        } else if (value != null && value.startsWith("{")) {
            map = new AYMap<List>();
            saveJSONObjValue(key, value, (AYMap<List>) map);
        } else {//key+普通值
            map = new AYMap<String>();
            saveJSONValue(key, value, (AYMap<String>) map);
        }
        return map;
    }

    /**
     * ==============================================================
     * -------------------------保存值域方法---------------------------
     * ==============================================================
     */
    //保存普通值域
    private void saveJSONValue(String key, String value, AYMap<String> content) {
        content.put(key, value);
    }

    //保存引用值域
    private void saveJSONObjValue(String key, String value, AYMap<List> content) {
        // Objects nest as a list, not a map: each inner key gets its own single-entry map.
        List<AYMap<?>> map = new ArrayList<>();
        buildElements(value, map);
        content.put(key, map);
    }

    //保存数组值域
    private void saveJSONArrayValue(String key, String value, AYMap<List> content) {

        List<Object> map = new ArrayList<>();
        JSONArray array = JSON.parseArray(value);
        // An empty array still stores the key, mapped to an empty list.
        if (!array.isEmpty()) {
            for (int i = 0; i < array.size(); i++) {
                String obj = array.getString(i);
                // Object elements become their own nested element lists; every other element,
                // including nested arrays, is kept as its raw string.
                if (obj != null && obj.startsWith("{")) {
                    List<AYMap<?>> temp = new ArrayList<>();
                    buildElements(obj, temp);
                    map.add(temp);
                } else {
                    if (obj != null && obj.startsWith("[")) {
                        map.add(obj);
                    } else {
                        map.add(obj);
                    }
                }

            }
        }
        content.put(key, map);
    }
}
