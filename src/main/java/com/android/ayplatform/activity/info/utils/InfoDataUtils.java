/*
 * Turns the JSON description of an information record into cached schema, field and sub-table
 * data, then builds Field lists from row JSON using that cache. parseBaseData must run first. It
 * fills FlowCache with the master file name, the Slave list, default fields per table, and a
 * Schema map keyed by field id plus an underscore plus the owning table. getFields and
 * getSlaveItems look schemas up by that same key, so row keys not in the cache yield no fields.
 * The remaining helpers parse labels and sorts, sort fields by form index, and overwrite field
 * values from a JSON string.
 */
package com.android.ayplatform.activity.info.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.info.models.InfoLabel;
import com.android.ayplatform.activity.info.models.InfoSort;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.Operate;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.core.models.Slave;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.models.Value;
import com.android.ayplatform.activity.workflow.core.models.metadata.SlaveItemPermission;
import com.android.ayplatform.activity.workflow.core.utils.FieldFilterUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InfoDataUtils {

    /**
     * 基本信息的转化
     *
     * @param obj
     * @param masterId :信息id
     */
    public static void parseBaseData(JSONObject obj, String masterId, boolean isAddNew) {
        // Any missing key or wrong type throws inside this block, and the exception is only
        // printed. The cache can then be left partly filled: for example, the file name may be
        // stored while slaves and schemas are not.
        try {
            JSONObject table = obj.getJSONObject("table");
            JSONObject masterTable = table.getJSONObject("master");//主表
            // Only the first entry of master.tables is read, and its filename is the value stored
            // in FlowCache.
            JSONObject master_table = masterTable.getJSONArray("tables").getJSONObject(0);//里面只有一个
            String filename = master_table.getString("filename");
            FlowCache.getInstance().putFileName(filename);

            JSONArray slave = table.getJSONArray("slave");//子表信息
            List<Slave> slaveLists = new ArrayList<>();

            int i, length = slave.size();
            for (i = 0; i < length; i++) {
                JSONObject object = slave.getJSONObject(i);
                String slave_type = object.getString("slave_type");
                String slave_table_id = object.getString("table_id");// 子表id  slave_table_id
                // Only entries whose slave_type is empty or the literal text null become Slave
                // entries in this loop, and each of them is marked addable.
                if (TextUtils.isEmpty(slave_type) || "null".equals(slave_type) ) {
                    Slave entity = new Slave();
                    entity.slaveId = slave_table_id;
                    entity.slaveName = object.getString("title");
                    entity.isAdd = true;
                    // display is true whenever the condition object has a display key, whatever
                    // its value. A missing condition object throws and aborts the whole parse.
                    entity.display = object.getJSONObject("condition").containsKey("display");
                    if (object.containsKey("key_column")){
                        entity.slave_key = object.getJSONObject("key_column").getString("field");
                    }
                    // A missing fields array throws here and also ends the parse.
                    entity.showFields = getShowFields(object.getJSONArray("fields"));
                    slaveLists.add(entity);
                }
            }

            //子流程
            JSONArray child_flow = table.getJSONArray("subapp");
            // subapp is optional; when it is absent, only the plain sub-tables are cached.
            if (child_flow != null) {
                length = child_flow.size();
                for (i = 0; i < length; i++) {
                    JSONObject object = child_flow.getJSONObject(i);
                    Slave entity = new Slave();
                    entity.childAppId = object.getString("app_id");
                    entity.childType = object.getString("module");
                    if (object.containsKey("icon")) {
                        entity.childIcon = object.getString("icon");
                    }
                    entity.slaveId = object.getString("table_id");// 子表id  slave_table_id
                    entity.slaveName = object.getString("title");
                    // Sub-apps are always displayed and start as not addable. The first operate
                    // entry whose type is exactly ADD or create sets isAdd to true and stops the
                    // loop.
                    entity.display = true;
                    entity.isAdd = false;
                    if (object.containsKey("key_column")){
                        entity.slave_key = object.getJSONObject("key_column").getString("field");
                    }
                    //判断子流程是否可以添加
                    if (!FieldFilterUtil.isFieldEmpty(object.getString("operate"))) {
                        // operate must parse as an array of Operate. Any other shape throws and
                        // aborts the parse.
                        List<Operate> list = JSON.parseArray(object.getString("operate"), Operate.class);
                        for (Operate operate : list) {
                            if ("ADD".equals(operate.type) || "create".equals(operate.type)) {
                                entity.isAdd = true;
                                break;
                            }
                        }
                    }
                    //增加子流程的id -- > workflow
                    if (object.containsKey("tables")) {
                        // tables holds the ids of the sub-app's tables as strings. wf_tables stays
                        // unset when the array is missing or empty.
                        JSONArray arrayFlow = object.getJSONArray("tables");
                        if (arrayFlow != null && arrayFlow.size() > 0) {
                            ArrayList<String> tableIdGroup = new ArrayList<>();
                            for (int m = 0; m < arrayFlow.size(); m++) {
                                tableIdGroup.add(arrayFlow.getString(m));
                            }
                            entity.wf_tables = tableIdGroup;
                        }
                    }
                    // Workflow sub-apps store their display fields as table id, underscore, field
                    // name, so table t1 and field f2 give t1_f2. Other modules keep the bare field
                    // name.
                    if ("workflow".equals(entity.childType)) {
                        //增加子流程展示的字段  -- > workflow
                        entity.showFields = getShowSubappFields(object.getJSONArray("fields"));
                    } else {
                        entity.showFields = getShowFields(object.getJSONArray("fields"));
                    }

                    slaveLists.add(entity);
                }

            }


            JSONObject schemaJson = obj.getJSONObject("schema");
            JSONObject masterSchema = schemaJson.getJSONObject(masterId);//主表

            // The schema entries of the master and of every slave are joined into one JSON array
            // text, so a single parseArray call yields all Schema objects. For example, entries A
            // and B build [A,B, and the trailing comma is replaced later.
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            List<Field> masterFields = new ArrayList<>();
            Set<String> keys = masterSchema.keySet();

            for (String key : keys) {
                sb.append(masterSchema.getString(key)).append(",");
                // Default empty, editable fields are built for the master only when adding a new
                // record. Slave tables get them on every call.
                if (isAddNew) {
                    getNewInfoFields(key, masterFields);
                }
            }
            if (masterFields.size() > 0) {
                FlowCache.getInstance().putTableFields(masterId, masterFields);
            }

            for (i = 0, length = slaveLists.size(); i < length; i++) {
                String id = slaveLists.get(i).slaveId;
                // Every slave id, including sub-app table ids, needs an entry in schema. A missing
                // entry gives null, the keySet call throws, and the parse ends before schemas and
                // slaves are cached.
                JSONObject slaveSchema = schemaJson.getJSONObject(id);
                List<Field> lists = new ArrayList<>();
                Set<String> slaveKeys = slaveSchema.keySet();
                for (String key : slaveKeys) {
                    sb.append(slaveSchema.getString(key)).append(",");

                    getNewInfoFields(key, lists);
                }

                if (lists.size() > 0) {
                    FlowCache.getInstance().putTableFields(id, lists);
                }

            }


            // Turns the trailing comma into the closing bracket, so [A,B, becomes [A,B].
            sb.replace(sb.length() - 1, sb.length(), "]");
            List<Schema> schemas = JSON.parseArray(sb.toString(), Schema.class);
            Map<String, Schema> map = new HashMap<>();
            for (Schema schema : schemas) {
                // The key is the schema id, an underscore, and belongs; id f1 in table t9 gives
                // f1_t9, the same key getFields builds from a row key and its table id. When two
                // schemas share a key, the later one wins.
                map.put(schema.getId() + "_" + schema.getBelongs(), schema);
            }

            if (schemas.size() > 0) {
                FlowCache.getInstance().putAllSchema(map);
            }

            // The slave list is stored even when it is empty.
            FlowCache.getInstance().putAllSlaves(slaveLists);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds one SlaveItem per element of the slave_data JSON array, tagging each with the given
     * table id, name and key column. A JSONException is printed and the items built so far are
     * returned, so the result can be partial or empty.
     */
    public static List<SlaveItem> getSlaveItems(String slave_data, String tableId, String tableName,String slave_key) {
        List<SlaveItem> items = new ArrayList<>();
        try {
            JSONArray obj = JSON.parseArray(slave_data);
            int len, i;
            for (i = 0, len = obj.size(); i < len; i++) {
                SlaveItem entry = new SlaveItem();
                entry.slaveId = tableId;
                entry.slaveName = tableName;
                entry.slaveKeyColumn = slave_key;

                JSONObject object = obj.getJSONObject(i);
                entry.id = object.getString("id");
                SlaveItemPermission slaveItemPermission = new SlaveItemPermission();
                slaveItemPermission.access_view = true;
                slaveItemPermission.access_delete = object.getBoolean("access_deleteable");
                // Editing is allowed unless access_changeable is exactly the text [], so a missing
                // value also counts as editable.
                slaveItemPermission.access_edit = !"[]".equals(object.getString("access_changeable"));

                entry.slaveItemPermission = slaveItemPermission;

                // Fields are matched against schemas cached under tableId. If none match, the item
                // keeps the fields value a new SlaveItem starts with.
                List<Field> lists = getFields(object, tableId);
                if (lists != null && lists.size() > 0) {
                    entry.fields = lists;
                }
                items.add(entry);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Creates a Field for each row key that has a cached schema under key_belong; other keys are
     * skipped. Each value is the row's string for that key, is always readable, and takes its
     * delete permission from the row's access_deleteable.
     */
    public static List<Field> getFields(JSONObject object, String belong) {
        List<Field> lists = new ArrayList<>();
        try {
            Set<String> keySet = object.keySet();
            for (String key : keySet) {
                Schema schema = FlowCache.getInstance().getSchema(key + "_" + belong);
                if (schema != null) {
                    Field fieldInfo = new Field();

                    Value value = new Value();
                    value.setValue(object.getString(key));
                    value.setAccess_readable(true);
                    value.setAccess_deleteable(object.getBoolean("access_deleteable"));
                    // The key must be an element of the access_changeable array.
                    value.setAccess_changeable(object.getJSONArray("access_changeable").contains(key));

                    fieldInfo.setValue(value);
                    fieldInfo.setSchema(schema);
                    lists.add(fieldInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lists;
    }


    /**
     * Overwrites the value of each field whose schema id appears as a key in the fieldValue JSON
     * object; for example, {"f1":"5"} sets field f1 to 5. Fields without a matching key or without
     * a Value object are left unchanged. Empty or unparsable input changes nothing, because errors
     * are printed and swallowed.
     */
    public static void setFieldValue(List<Field> fieldList, String fieldValue) {
        try {
            JSONObject fieldValueJson = JSON.parseObject(fieldValue);
            if (fieldValueJson != null && fieldValueJson.size() > 0) {
                if (fieldList != null && !fieldList.isEmpty()) {
                    for (Field field : fieldList) {
                        if (fieldValueJson.containsKey(field.getSchema().getId()) && field.getValue() != null) {
                            field.getValue().setValue(fieldValueJson.getString(field.getSchema().getId()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加默认field数据
     *
     * @param key
     * @param list
     */
    private static void getNewInfoFields(String key, List<Field> list) {
        // The placeholder Schema carries only the id. The Value starts empty, and readable,
        // deletable and changeable are all true.
        Field fieldInfo = new Field();

        Value value = new Value();
        value.setValue("");
        value.setAccess_readable(true);
        value.setAccess_deleteable(true);
        value.setAccess_changeable(true);
        Schema s = new Schema();
        s.setId(key);

        fieldInfo.setValue(value);
        fieldInfo.setSchema(s);
        list.add(fieldInfo);
    }

    //比较formIndex
    public static List<Field> sortByFormIndex(List<Field> list) {
        // Sorts the given list in place, ascending by formIndex parsed as an int, so 2 comes
        // before 10, unlike text order. A null or non-numeric index throws NumberFormatException
        // out of this method. The same list object is returned.
        Collections.sort(list, new Comparator<Field>() {
            @Override
            public int compare(Field lhs, Field rhs) {
                int f1 = Integer.parseInt(lhs.getSchema().getFormIndex());
                int f2 = Integer.parseInt(rhs.getSchema().getFormIndex());
                return f1 > f2 ? 1 : (f1 == f2 ? 0 : -1);
            }
        });
        return list;
    }

    //处理筛选标签
    public static List<InfoLabel> getLabel(String label) {
        // Each element must map onto InfoLabel. Malformed text throws out of this method, since
        // nothing here catches it.
        return JSON.parseArray(label, InfoLabel.class);
    }

    public static List<InfoSort> getSortData(String sortStr) {
        return JSON.parseArray(sortStr, InfoSort.class);
    }

    public static List<String> getShowFields(JSONArray fields) {
        List<String> list = new ArrayList<>();
        // fields must not be null, because size() is called on it directly. Entries with an empty
        // field name are skipped.
        int len = fields.size();
        for (int i = 0; i < len; i++) {
            JSONObject object = fields.getJSONObject(i);
            String fields_json = object.getString("field");
            if (!TextUtils.isEmpty(fields_json)) {
                list.add(fields_json);
            }
        }

        return list;
    }

    //子流程展示字段
    public static List<String> getShowSubappFields(JSONArray fields) {
        List<String> list = new ArrayList<>();
        // Unlike getShowFields, a null array or a bad entry is caught silently, and the names
        // gathered so far are returned.
        try {
            int len = fields.size();
            for (int i = 0; i < len; i++) {
                JSONObject field = fields.getJSONObject(i);
                String fields_json = field.getString("field");
                String table_id = field.getString("table");
                if (!TextUtils.isEmpty(fields_json)) {
                    // When table is absent, the prefix becomes the text null, giving null_f2.
                    list.add(table_id + "_" + fields_json);
                }
            }
        } catch (Exception e) {

        }

        return list;
    }

}
