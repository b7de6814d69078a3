/*
 * Holds the schemas, fields, sub-table lists, selected rows, info blocks and linked-control data
 * for one workflow form, reached through the static getInstance. pushCache swaps in a fresh
 * instance and pushes it onto the FlowCacheManager stack. reset pops that stack and makes whatever
 * is then on top current again, so a nested form gets its own state and the outer form's state
 * returns when it closes. Fields are keyed by schema id joined with a table id or symbol. Getters
 * hand out the live collections, so callers' edits change the cache directly.
 */
package com.android.ayplatform.activity.workflow.models;

import com.android.ayplatform.activity.info.models.InfoBlock;
import com.android.ayplatform.activity.info.models.InfoData;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.Slave;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowCache {
    /**
     * The instance getInstance returns; pushCache and reset replace it, and it is null after reset
     * empties the stack.
     */
    private static FlowCache cache;

    //流程中fields和schema的相关信息存放，以key-value键值对存放，key:通过schemaid和表标识symbol，或者schemaid
    private Map<String,Schema> schemaMap = null;
    /**
     * Keys have the form schemaId_tableIdOrSymbol, e.g. schema id "s1" with table "t2" gives
     * "s1_t2"; a second field with the same key replaces the first.
     */
    private Map<String,Field> fieldMap = null;

    //子表slave存放
    private Map<String, List<Slave>> slaveMap=null;
    /**
     * A flat list kept apart from slaveMap: putAllSlaves replaces it, putSlave appends, and
     * clearSlave empties only this list.
     */
    private List<Slave> slaves=null;

    //当前表单的所有字段
    private Map<String,List<Field>> map=null;

    //信息块中的那条数据
    private List<InfoData> checkData = null;
    //流程中的那条数据
    private List<FlowData> wfCheckData =null;
    //当前表单的文件名字
    private String fileName="";
    //当前流程中的信息块有哪些
    private List<InfoBlock> blockFields=null;

    //联动控件数据源清除字段
    private List<String> clearControlFields=null;
    //联动控件数据源
    private List<Map<String,String>> datasourceList=null;


    /**
     * Every collection starts empty, so no getter returns null before data is loaded; fileName
     * starts as "".
     */
    private FlowCache(){
        schemaMap = new HashMap<>();
        fieldMap = new HashMap<>();
        slaveMap = new HashMap<>();
        slaves = new ArrayList<>();
        map = new HashMap<>();

        checkData = new ArrayList<>();
        wfCheckData =new ArrayList<>();
        blockFields = new ArrayList<>();
        clearControlFields = new ArrayList<>();
        datasourceList = new ArrayList<>();
    }

    /**
     * 压入一个缓存
     */
    public static void pushCache(){
        cache = null;
        // Each push starts from empty collections, and the previous instance stays reachable only
        // through the stack.
        cache = new FlowCache();
        FlowCacheManager.getInstance().push(cache);
    }

    /**
     * If the stack is empty after the pop, cache becomes null and the next getInstance builds a
     * new instance.
     */
    public static void reset(){
        FlowCacheManager.getInstance().pop();
        cache = FlowCacheManager.getInstance().peek();
    }

    public static FlowCache getInstance() {
        // An instance made here is not pushed onto the FlowCacheManager stack, so a later reset
        // pops whatever the stack holds instead.
        if(cache==null){
            cache = new FlowCache();
        }
        return cache;
    }

    public void putAllSlaves(List<Slave> list){
        // Clearing first makes this a replace rather than an append.
        slaves.clear();
        slaves.addAll(list);
    }

    public void putSlave(Slave slave){
        slaves.add(slave);
    }

    public List<Slave> getSlaves(){
        return slaves;
    }

    public void putSlaves(String symbol, List<Slave> list){
        slaveMap.put(symbol,list);
    }

    public List<Slave> getSlaves(String symbol){
        return slaveMap.get(symbol);
    }

    /**
     * Order follows HashMap iteration, not insertion; the list is new on each call but the Field
     * objects are shared with the cache.
     */
    public List<Field> getAllField(){
        Iterator<String> it = fieldMap.keySet().iterator();
        List<Field> list = new ArrayList<>();
        while (it.hasNext()){
            list.add(fieldMap.get(it.next()));
        }
        return list;
    }

    public void putAllSchema(Map<String,Schema> map){
        schemaMap.clear();
        schemaMap.putAll(map);
    }

    public Schema getSchema(String symbol){
        return schemaMap.get(symbol);
    }

    public List<Schema> getAllSchema(){
        Iterator<String> iterator = schemaMap.keySet().iterator();
        List<Schema> list = new ArrayList<>();
        while (iterator.hasNext()){
            list.add(schemaMap.get(iterator.next()));
        }
        return list;
    }

    public Field getField(String id){
        return fieldMap.get(id);
    }
    public void putField(String id, Field field){
        fieldMap.put(id,field);
    }

    /**
     * Registers every field of every node under its schema id, "_" and the field's own table_id; a
     * null or empty list does nothing.
     */
    public void putField(List<? extends Node> list){
        if(list==null||list.size()==0){
            return;
        }
        for(Node node:list){
            List<Field> fieldList = node.fields;
            for(Field field:fieldList){
                String id = field.getSchema().getId();
                putField(id+"_"+field.table_id,field);
            }
        }
    }

    /**
     * Unlike putField(List), every field here gets the same suffix: ids "s1" and "s2" with symbol
     * "t2" give keys "s1_t2" and "s2_t2".
     */
    public void putFieldList(List<Field> list,String symbol){
        if(list==null||list.size()==0){
            return;
        }
        for(Field field: list){
            String id = field.getSchema().getId();
            putField(id+"_"+symbol,field);
        }
    }

    public void putTableFields(String symbol,List<Field> list){
        map.put(symbol,list);
    }

    public List<Field> getTableFields(String symbol){
       return map.get(symbol);
    }

    public void putFileName(String name){
        fileName = name;
    }

    public String getFileName(){
        return fileName;
    }

    public void addAllCheckDatas(List<InfoData> list){
        checkData.clear();
        checkData.addAll(list);
    }

    public void addCheckData(InfoData data){
        checkData.add(data);
    }

    public void removeCheckData(InfoData data){
        checkData.remove(data);
    }

    public List<InfoData> getCheckDatas(){
        return checkData;
    }

    public void addAllWFCheckDatas(List<FlowData> list){
        wfCheckData.clear();
        wfCheckData.addAll(list);
    }

    public void addWFCheckData(FlowData data){
        wfCheckData.add(data);
    }

    public void removeWFCheckData(FlowData data){
        wfCheckData.remove(data);
    }

    public List<FlowData> getWFCheckDatas(){
        return wfCheckData;
    }

    public void addAllBlocks(List<InfoBlock> blockFields) {
        this.blockFields.clear();
        this.blockFields.addAll(blockFields);
    }

    public List<InfoBlock> getBlocks(){
        return blockFields;
    }

    public List<String> getClearControlFields() {
        return clearControlFields;
    }

    public void addClearControlFields(List<String> del, List<String> add) {
        this.clearControlFields.clear();
        clearControlFields.addAll(del);
        // removeAll drops every element equal to any entry of add: del [a, b, c] with add [b]
        // leaves [a, c].
        clearControlFields.removeAll(add);
    }

    public void putParentDataSource(List<Map<String, String>> datasource) {
        // Appends without clearing, so repeated calls accumulate; only clear() empties this list.
        this.datasourceList.addAll(datasource);
    }

    public List<Map<String, String>> getParentDataSource() {
        return datasourceList;
    }

    public void clearCheckData(){
        checkData.clear();
    }

    public void clearWFCheckData(){
        wfCheckData.clear();
    }

    public void clearField(){
        fieldMap.clear();
    }

    public void clearSlave(){
        slaves.clear();
    }

    /**
     * fileName is left as it is.
     */
    public void clear(){
        schemaMap.clear();
        fieldMap.clear();
        slaveMap.clear();
        slaves.clear();
        map.clear();
        checkData.clear();
        wfCheckData.clear();
        blockFields.clear();
        clearControlFields.clear();
        datasourceList.clear();
    }
}
