/*
 * Process-wide store for child table data passed between screens: Slave and SlaveItem objects
 * keyed by an integer the callers choose, plus the fields of the current node. Callers put a value
 * under a key and read it back with the same key; clear() empties all three stores.
 */
package com.altano.coreflow.info.util;

import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlaveBigDataCache {
    private static SlaveBigDataCache cache;
    private Map<Integer,Slave> slaveMap = null;
    private Map<Integer, SlaveItem> slaveItemMap = null;
    private List<Field> fields = null;

    private SlaveBigDataCache(){
        slaveMap = new HashMap<>();
        slaveItemMap = new HashMap<>();
        fields = new ArrayList<>();
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SlaveBigDataCache getInstance(){
        if (cache == null){
            cache = new SlaveBigDataCache();
        }
        return cache;
    }


    public void putSlave(Integer key, Slave slave){
        slaveMap.put(key,slave);
    }

    /**
     * Null when nothing was put under this key; a put with an existing key replaces the earlier
     * value.
     */
    public Slave getSlave(Integer key){
        return slaveMap.get(key);
    }

    public void putSlaveItem(Integer key, SlaveItem slaveItem) {
        slaveItemMap.put(key, slaveItem);
    }

    public SlaveItem getSlaveItem(Integer key){
        return slaveItemMap.get(key);
    }

    /**
     * Replaces the stored node fields with the given list; getNodeFields returns the stored list
     * itself.
     */
    public void putNodeFields(List<Field> list) {
        fields.clear();
        fields.addAll(list);
    }

    public List<Field> getNodeFields() {
        return fields;
    }

    public void clear(){
        slaveMap.clear();
        slaveItemMap.clear();
        fields.clear();
    }


}
