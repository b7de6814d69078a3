/*
 * Process-wide store of a list screen's setup: labels, filter fields and rules, schemas, workflow
 * system fields, nodes, sort, board lanes and board display fields, plus the records checked in
 * batch mode and the fields of a share. Screens fill it with the add/put methods and read it back
 * through getters that return the stored lists themselves, not copies, so a caller's change to a
 * returned list changes the cache. The add/put methods for the setup data replace the whole
 * content; clear() empties those collections but leaves infoSort, the checked records and the
 * share fields as they are.
 */
package com.altano.coreflow.info.util;

import com.altano.coreflow.customfilter.model.FilterField;
import com.android.ayplatform.activity.info.models.InfoData;
import com.altano.coreflow.info.model.InfoShare;
import com.android.ayplatform.activity.info.models.BoardViewBean;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.info.models.LabelItemBean;
import com.android.ayplatform.activity.workflow.models.FlowData;
import com.altano.coreflow.customfilter.model.FilterRule;
import com.android.ayplatform.activity.workflow.core.models.Schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 标签缓存
 */

public class LabelCache {

    private static LabelCache cache;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static LabelCache getInstance() {
        if (cache == null) {
            cache = new LabelCache();
        }
        return cache;
    }

    /**
     * Every collection is created here, so the getters never return null lists and clear() can
     * empty them all without null checks.
     */
    private LabelCache() {
        labels = new ArrayList<>();
        filterFields = new ArrayList<>();
        map = new HashMap<>();
        schemaMap = new HashMap<>();
        wfSystemFields = new ArrayList<>();
        nodeMap = new ArrayList<>();
        boardViewList = new ArrayList<>();
        boardDisplayFields = new ArrayList<>();
    }

    private List<LabelItemBean> labels = null;
    /**
     * Replaces the content: clear first, then add. The list passed in must not be the one
     * getAllLabels returns, since clearing it first would leave it empty.
     */
    public void addAllLabels(List<LabelItemBean> list) {
        labels.clear();
        labels.addAll(list);
    }
    public List<LabelItemBean> getAllLabels() {
        return labels;
    }


    private List<FilterField> filterFields = null;

    public void addFilterFields(List<FilterField> fields) {
        filterFields.clear();
        filterFields.addAll(fields);
    }
    public List<FilterField> getFilterFields() {
        return filterFields;
    }


    private Map<String, List<FilterRule>> map = null;
    /**
     * One rule list per label id; a second call for the same id replaces the first.
     */
    public void addFilterRules(String labelId, List<FilterRule> rules) {
        map.put(labelId, rules);
    }
    /**
     * Null for a label id that has no rules stored.
     */
    public List<FilterRule> getFilterRules(String labelId) {
        return map.get(labelId);
    }


    private Map<String, Schema> schemaMap = null;
    public void putAllSchema(Map<String, Schema> map) {
        schemaMap.clear();
        schemaMap.putAll(map);
    }
    public Schema getSchema(String id) {
        return schemaMap.get(id);
    }
    /**
     * Builds a new list on each call, in the HashMap's iteration order, which does not follow the
     * order the schemas were put in.
     */
    public List<Schema> getAllSchema() {
        Iterator it = schemaMap.keySet().iterator();
        List<Schema> list = new ArrayList<>();
        while(it.hasNext()) {
            list.add(schemaMap.get(it.next()));
        }
        return list;
    }


    private List<FilterField> wfSystemFields = null;
    public void addWfSystemFields(List<FilterField> fields) {
        wfSystemFields.clear();
        wfSystemFields.addAll(fields);
    }
    public List<FilterField> getAllWfSystemFields() {
        return wfSystemFields;
    }
    /**
     * Linear search returning the first field with this id, or null if none matches; id must not
     * be null, since equals is called on it.
     */
    public FilterField getWfSystemField(String id) {
        for (FilterField field : wfSystemFields) {
            if (id.equals(field.getId())) {
                return field;
            }
        }
        return null;
    }


    private List<Map> nodeMap = null;

    public void addAllNodes(List<Map> list) {
        nodeMap.clear();
        nodeMap.addAll(list);
    }

    public List<Map> getNodes() {
        return nodeMap;
    }

    private InfoSort infoSort = null;
    public InfoSort getInfoSort() {
        return infoSort;
    }

    public void setInfoSort(InfoSort infoSort) {
        this.infoSort = infoSort;
    }


    private List<BoardViewBean> boardViewList = null;
    public void addBoardViewList(List<BoardViewBean> views) {
        boardViewList.clear();
        boardViewList.addAll(views);
    }

    public List<BoardViewBean> getBoardViewList() {
        return boardViewList;
    }

    /**
     * Throws IndexOutOfBoundsException when postion is outside the stored lanes.
     */
    public BoardViewBean getBoardView(int postion) {
        return boardViewList.get(postion);
    }


    private List<String> boardDisplayFields = null;
    /**
     * Stores three field ids in a fixed order: key_column, then firstField, then matchField. On a
     * JSON error the ids read before the failure stay, e.g. when matchField is missing the list
     * holds two entries; input that is not JSON at all leaves it empty.
     */
    public void addBoardDisplayFields(String display) {
        boardDisplayFields.clear();
        try {
            JSONObject object = new JSONObject(display);
            String id = object.getJSONObject("key_column").getString("field");
            boardDisplayFields.add(id);
            String name = object.getJSONObject("firstField").getString("field");
            boardDisplayFields.add(name);
            String content = object.getJSONObject("matchField").getString("field");
            boardDisplayFields.add(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<String> getBoardDisplayFields() {
        return boardDisplayFields;
    }

    public void clear() {
        labels.clear();
        filterFields.clear();
        map.clear();
        schemaMap.clear();
        wfSystemFields.clear();
        nodeMap.clear();
        boardViewList.clear();
        boardDisplayFields.clear();
    }

    /** The records checked in the list's batch mode (changed in place by the list). */
    private List<InfoData> checkDatas = new ArrayList<>();

    /**
     * Returns the live list, so the list screen adds and removes checked records on it directly.
     */
    public List<InfoData> getCheckDatas() {
        return checkDatas;
    }

    /** The workflows checked in the flow list's batch mode. */
    private List<FlowData> wfCheckDatas = new ArrayList<>();

    public List<FlowData> getWFCheckDatas() {
        return wfCheckDatas;
    }

    /** The fields of a share being set up. */
    private List<InfoShare> infoShareList = new ArrayList<>();

    /**
     * Appends rather than replaces, unlike the other add methods; clearInfoShareList must run
     * before setting up another share or its fields pile up.
     */
    public void addInfoShareList(List<InfoShare> list) {
        infoShareList.addAll(list);
    }

    public List<InfoShare> getInfoShareList() {
        return infoShareList;
    }

    public void clearInfoShareList() {
        infoShareList.clear();
    }
}
