/*
 * Process-wide store of option lists keyed by integer. getInstance creates the single shared
 * instance on first use, and put, get and remove all act on its one map, so every caller sees the
 * same entries until they are removed.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import com.android.ayplatform.activity.workflow.models.FlowCustomClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BigDataCache {

    private Map<Integer, ArrayList<FlowCustomClass.Option>> map = new HashMap<Integer, ArrayList<FlowCustomClass.Option>>();

    private static BigDataCache cache;

    private BigDataCache() {

    }

    public static BigDataCache getInstance() {
        if (cache == null) {
            cache = new BigDataCache();
        }

        return cache;
    }

    public void put(Integer key ,ArrayList<FlowCustomClass.Option> list){
        map.put(key,list);
    }

    public ArrayList<FlowCustomClass.Option> get(Integer key){
        // Returns null for a key that was never put or has been removed.
        return map.get(key);
    }
    public void remove(Integer key){
        map.remove(key);
    }


}
