/*
 * Holds the workflow form data for a screen: schemas by id, master table schemas, fields keyed by
 * schema and table id, slaves, per-table field lists, info blocks, a file name, clear-control
 * fields, parent data source rows and a temporary node. getInstance() returns a static current
 * instance and creates one lazily. pushCache() makes a fresh instance current and passes it to
 * FlowCacheManager.push. reset() calls pop and makes whatever peek returns current; if that is
 * null, the next getInstance creates a new, empty one. Getters hand out the live internal
 * collections, so callers see later changes.
 */
package com.altano.coreflow.workflow.models;

import com.altano.coreflow.info.model.InfoBlock;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.Schema;
import com.altano.coreflow.workflow.core.models.Slave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 工作流数据缓存
 */
public class FlowCache {
    private static FlowCache cache;

    private Map<String, Schema> schemaMap;
    private List<Schema> masterTableSchemas;
    private Map<String, Field> fieldMap;
    private List<Slave> slaves;
    private Map<String, List<Field>> map;
    private String fileName;
    private List<InfoBlock> blockFields;
    private List<String> clearControlFields;
    private List<Map<String, String>> datasourceList;
    private Node tempNode;

    /**
     * Every collection starts empty and fileName starts as an empty string, so a new instance
     * never returns a null collection.
     */
    private FlowCache() {
        schemaMap = null;
        masterTableSchemas = null;
        fieldMap = null;
        slaves = null;
        map = null;
        fileName = "";
        blockFields = null;
        clearControlFields = null;
        datasourceList = null;
        tempNode = null;
        schemaMap = new HashMap<>();
        masterTableSchemas = new ArrayList<>();
        fieldMap = new HashMap<>();
        slaves = new ArrayList<>();
        map = new HashMap<>();
        blockFields = new ArrayList<>();
        clearControlFields = new ArrayList<>();
        datasourceList = new ArrayList<>();
    }

    public static void pushCache() {
        cache = null;
        cache = new FlowCache();
        FlowCacheManager.getInstance().push(cache);
    }

    public static void reset() {
        FlowCacheManager.getInstance().pop();
        cache = FlowCacheManager.getInstance().peek();
    }

    /**
     * An instance created here is not pushed to FlowCacheManager.
     */
    public static FlowCache getInstance() {
        if (cache == null) {
            cache = new FlowCache();
        }
        return cache;
    }

    /*************************************** Slave **************************************************/
    public void putAllSlaves(List<Slave> slaves) {
        // The contents are replaced in place, so a list returned earlier by getSlaves sees the new
        // slaves.
        this.slaves.clear();
        this.slaves.addAll(slaves);
    }

    public void putSlave(Slave slave) {
        slaves.add(slave);
    }

    public List<Slave> getSlaves() {
        return slaves;
    }

    /*************************************** Field **************************************************/
    public List<Field> getAllField() {
        // Copies the values into a new list; the order follows HashMap iteration, not insertion.
        Iterator<String> iterator = fieldMap.keySet().iterator();
        List<Field> fieldList = new ArrayList<>();
        while (iterator.hasNext()) {
            Field field = fieldMap.get(iterator.next());
            fieldList.add(field);
        }
        return fieldList;
    }

    /*************************************** Schema **************************************************/
    public void putAllSchema(Map<String, Schema> schemaMap) {
        // Replaces all schemas, while putSchema merges and overwrites entries with the same id.
        clearSchema();
        putSchema(schemaMap);
    }

    public void clearSchema() {
        this.schemaMap.clear();
    }

    public void putSchema(Map<String, Schema> schemaMap) {
        this.schemaMap.putAll(schemaMap);
    }

    public Schema getSchema(String id) {
        return schemaMap.get(id);
    }

    public List<Schema> getAllSchema() {
        Iterator<String> iterator = schemaMap.keySet().iterator();
        List<Schema> schemaList = new ArrayList<>();
        while (iterator.hasNext()) {
            Schema schema = schemaMap.get(iterator.next());
            schemaList.add(schema);
        }
        return schemaList;
    }

    public void putMasterTableSchema(List<Schema> schemas) {
        masterTableSchemas.clear();
        masterTableSchemas.addAll(schemas);
    }

    public List<Schema> getMasterTableSchemas() {
        return masterTableSchemas;
    }

    /*************************************** Other **************************************************/
    public Field getField(String key) {
        return fieldMap.get(key);
    }

    public void putField(String key, Field field) {
        fieldMap.put(key, field);
    }

    public void putField(List<? extends Node> nodeList) {
        // A null or empty list does nothing. Each key is the schema id, "_" and the field's own
        // table_id, for example "s1" and "t9" give "s1_t9". A later field with the same key
        // replaces the earlier one.
        if (nodeList == null || nodeList.size() == 0)
            return;

        for (Node node : nodeList) {
            for (Field field : node.fields) {
                putField(field.getSchema().getId() + "_" + field.table_id, field);
            }
        }
    }

    public void putFieldList(List<Field> fieldList, String _tableId) {
        // Same key form as above, but every field uses the given _tableId instead of its own
        // table_id.
        if (fieldList == null || fieldList.size() == 0)
            return;
        for (Field field : fieldList) {
            putField(field.getSchema().getId() + "_" + _tableId, field);
        }
    }

    public void putTableFields(String tableId, List<Field> fieldList) {
        map.put(tableId, fieldList);
    }

    public List<Field> getTableFields(String tableId) {
        return map.get(tableId);
    }

    public void putFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void addAllBlocks(List<InfoBlock> fields) {
        blockFields.clear();
        blockFields.addAll(fields);
    }

    public List<InfoBlock> getBlocks() {
        return blockFields;
    }

    public List<String> getClearControlFields() {
        return clearControlFields;
    }

    /**
     * Stores the first list minus the second, for example [a,b,c] minus [b] gives [a,c]; removeAll
     * drops every occurrence.
     */
    public void addClearControlFields(List<String> all, List<String> clearControlFields) {
        this.clearControlFields.clear();
        this.clearControlFields.addAll(all);
        this.clearControlFields.removeAll(clearControlFields);
    }

    public void putParentDataSource(List<Map<String, String>> list) {
        // Appends rather than replaces, so rows from repeated calls accumulate until clear().
        datasourceList.addAll(list);
    }

    public List<Map<String, String>> getParentDataSource() {
        return datasourceList;
    }

    public void setTempNode(Node tempNode) {
        this.tempNode = tempNode;
    }

    public Node getTempNode() {
        return tempNode;
    }

    public void clearField() {
        fieldMap.clear();
    }

    public void clearSlave() {
        slaves.clear();
    }

    /**
     * Empties every collection but leaves fileName and tempNode as they are.
     */
    public void clear() {
        schemaMap.clear();
        masterTableSchemas.clear();
        fieldMap.clear();
        slaves.clear();
        map.clear();
        blockFields.clear();
        clearControlFields.clear();
        datasourceList.clear();
    }
}
