/*
 * Keeps one process-wide map of option lists keyed by Integer, reached through a singleton that is
 * created on first use. Callers put a list, read it back by the same key and remove it when they
 * are done.
 */
package com.altano.coreflow.workflow.core.utils;

import com.altano.coreflow.workflow.models.FlowCustomClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BigDataCache {
    private static BigDataCache cache;

    private Map<Integer, ArrayList<FlowCustomClass.Option>> map;

    private BigDataCache() {
        map = new HashMap<>();
    }

    public static BigDataCache getInstance() {
        if (cache == null) {
            cache = new BigDataCache();
        }
        return cache;

    }

    public void put(Integer key, ArrayList<FlowCustomClass.Option> options) {
        map.put(key, options);
    }

    /**
     * Returns null for a key that was never put or has been removed. Putting the same key again
     * replaces the earlier list.
     */
    public ArrayList<FlowCustomClass.Option> get(Integer key) {
        return map.get(key);
    }

    public void remove(Integer key) {
        map.remove(key);
    }

}
