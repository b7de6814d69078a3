/*
 * Turns workflow node, slave item and field models into JSON text with fastjson. Both node
 * serializers copy the node's plain members into a NodeEx, send the fields through toFieldEx and
 * add the pressed button; the draft variant first drops identifier fields with
 * FieldFilterUtil.removeIdentifierField. toFieldEx skips identifier fields that fail the
 * FieldFilterUtil checks and reshapes each value text before copying its access and owner
 * metadata. getNextNodeUser and getFieldValue build flat maps whose keys are two ids joined by
 * "_".
 */
package com.altano.coreflow.workflow.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.workflow.core.models.Field;
import com.altano.coreflow.workflow.core.models.FieldEx;
import com.altano.coreflow.workflow.core.models.NextNodeUser;
import com.altano.coreflow.workflow.core.models.Node;
import com.altano.coreflow.workflow.core.models.NodeEx;
import com.altano.coreflow.workflow.core.models.SlaveItem;
import com.altano.coreflow.workflow.core.models.SlaveItemEx;
import com.altano.coreflow.workflow.core.models.ValueEx;
import com.altano.coreflow.workflow.models.FlowCustomClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * [功能描述]:JSON转换工具
 */
public class JSONUtil {

    //转换json字符串
    public static String toJSONString(Node node, String button) {
        NodeEx nodeEx = new NodeEx();
        nodeEx.workflow_id = node.workflow_id;
        nodeEx.instance_id = node.instance_id;
        nodeEx.is_current_node = node.is_current_node;
        nodeEx.node_next_user = node.node_next_user;
        nodeEx.listen_form_fields = node.listen_form_fields;
        nodeEx.node_id = node.node_id;
        nodeEx.node_name = node.node_name;
        nodeEx.operate = node.operate;
        nodeEx.slaves = node.slaves;
        nodeEx.users = node.users;
        nodeEx.next_step = node.next_step;
        // Fields are converted rather than copied so their value text is reshaped; a null
        // node.fields makes the for-each in toFieldEx throw a NullPointerException.
        nodeEx.fields = toFieldEx(node.fields);
        nodeEx.button = button;
        return JSON.toJSONString(nodeEx);
    }

    /**
     * 草稿箱专用-Json 序列化
     * 1. 先过滤唯一标识列
     */
    public static String toDraftJSONString(Node node, String button, List<String> identityFieldList) {
        // Same copy as toJSONString(Node, String) except for the field filter, so a member added
        // to one must be added to the other.
        NodeEx nodeEx = new NodeEx();
        nodeEx.workflow_id = node.workflow_id;
        nodeEx.instance_id = node.instance_id;
        nodeEx.is_current_node = node.is_current_node;
        nodeEx.node_next_user = node.node_next_user;
        nodeEx.listen_form_fields = node.listen_form_fields;
        nodeEx.node_id = node.node_id;
        nodeEx.node_name = node.node_name;
        nodeEx.operate = node.operate;
        nodeEx.slaves = node.slaves;
        nodeEx.users = node.users;
        nodeEx.next_step = node.next_step;

        //针对草稿箱做的处理：过滤唯一标识列
        List<Field> fieldsList = FieldFilterUtil.removeIdentifierField(node.fields, identityFieldList);

        // Identifier fields that survive the draft filter are still checked again inside
        // toFieldEx.
        nodeEx.fields = toFieldEx(fieldsList);
        nodeEx.button = button;
        return JSON.toJSONString(nodeEx);
    }

    /**
     * Only id, slaveId, slaveKeyColumn, slaveName and the converted fields are sent for a slave
     * item.
     */
    public static String toJSONString(SlaveItem slave) {
        SlaveItemEx slaveEx = new SlaveItemEx();
        slaveEx.id = slave.id;
        slaveEx.slaveId = slave.slaveId;
        slaveEx.slaveKeyColumn = slave.slaveKeyColumn;
        slaveEx.slaveName = slave.slaveName;
        slaveEx.fields = toFieldEx(slave.fields);
        return JSON.toJSONString(slaveEx);
    }

    /**
     * Output keeps input order; skipped identifier fields are left out, so the result can be
     * shorter than the input.
     */
    private static List<FieldEx> toFieldEx(List<Field> fields) {
        List<FieldEx> list = new ArrayList<>();
        for (Field field : fields) {
            // An identifier field is kept only when checkFieldIndex and identifierCanWrite both
            // return true.
            if ("identifier".equals(field.getSchema().getType())){
                if (!FieldFilterUtil.checkFieldIndex(field) || !FieldFilterUtil.identifierCanWrite(field)){
                    continue;
                }

            }

            FieldEx fieldEx = new FieldEx();
            fieldEx.isNextStepRelation = field.isNextStepRelation;
            fieldEx.schema = field.schema;
            fieldEx.table_id = field.table_id;
            fieldEx.table_title = field.table_title;
            fieldEx.table_type = field.table_type;
            fieldEx.display = field.display;
            fieldEx.required = field.required;
            ValueEx<Object> valueEx;

            // field.getValue() must be non-null here, or this line throws.
            String value = field.getValue().getValue();

            // This branch is taken only for non-empty text that contains "[" or "{" and is not the
            // literal "null"; plain text such as "abc" goes to the else branch below.
            if (value!=null&&!TextUtils.isEmpty(value)&&(value.contains("[")||value.contains("{"))&&!value.equals("null")){
                // Text ending in "]" is sent as a list of strings, so "[1,\"a\"]" becomes
                // ["1","a"]. If parsing fails, the error is printed and the original text is
                // sent.
                if (value.endsWith("]")) {
                    valueEx = new ValueEx<>();
                    List<String> listValue = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(value);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listValue.add(jsonArray.optString(i));
                        }
                        valueEx.value = listValue;
                    }catch (Exception e){
                        e.printStackTrace();
                        valueEx.value = value;
                    }

                }else if (value.endsWith("}")) {
                    valueEx = new ValueEx<>();
                    valueEx.value = value;
                }else  {
                    valueEx = new ValueEx<>();
                    valueEx.value = value;
                }
            } else {
                valueEx = new ValueEx<>();
                if (value!=null&&!value.equals("null")){
                    valueEx.value = field.getValue().value;
                }else {
                    valueEx.value = "";
                }
            }

            // Access flags, id, modification data and owner are copied the same way whatever
            // branch shaped the value.
            valueEx.access_button = field.getValue().access_button;
            valueEx.access_changeable = field.getValue().access_changeable;
            valueEx.access_deleteable = field.getValue().access_deleteable;
            valueEx.access_readable = field.getValue().access_readable;
            valueEx.id = field.getValue().id;
            valueEx.last_modified = field.getValue().last_modified;
            valueEx.modified_method = field.getValue().getModified_method();
            valueEx.owner = field.getValue().owner;
            valueEx.modifier = field.getValue().modifier;
            fieldEx.setValue(valueEx);
            list.add(fieldEx);
        }
        return list;
    }

    /**
     * Returns "" rather than "{}" for a null or empty list. Each user maps to its AssignedMethods
     * and AssignedTo under "workflowId_nodeId", e.g. workflow_id "w1" and node_id "n2" give key
     * "w1_n2"; a later user with the same pair replaces an earlier one.
     */
    public static String getNextNodeUser(List<NextNodeUser> list) {
        if (list == null || list.size() == 0) return "";
        Map<String, Map<String, Object>> map = new HashMap<>();
        for (NextNodeUser user : list) {
            Map<String, Object> map_temp = new HashMap<>();
            map_temp.put("AssignedMethods", user.AssignedMethods);
            map_temp.put("AssignedTo", user.AssignedTo);
            map.put(user.workflow_id + "_" + user.node_id, map_temp);
        }
        return JSON.toJSONString(map);
    }

    /**
     * Builds a map from "tableId_schemaId" to the field value, e.g. table "t1" and schema id "f3"
     * give "t1_f3"; system fields and identifier fields failing the same checks as toFieldEx are
     * left out, and a repeated key keeps the last value. A null or empty list gives "".
     */
    public static String getFieldValue (List<Field> list){
        if (list == null || list.size() == 0) return "";
        Map<String, Object> map = new HashMap<>();
        for (Field field : list){
            if ("system".equals(field.getSchema().getType())){
                continue;
            }
            if ("identifier".equals(field.getSchema().getType())&&
                    (!FieldFilterUtil.checkFieldIndex(field)||!FieldFilterUtil.identifierCanWrite(field))) {
                continue;
            }
            FlowCustomClass.NextNodeTemp temp = new FlowCustomClass.NextNodeTemp();
            temp.name = field.getTable_id() + "_" + field.getSchema().getId();
            temp.value = field.getValue().getValue();
            // Null becomes "" so the startsWith and trim calls below cannot throw.
            if (TextUtils.isEmpty(temp.value)) {
                temp.value = "";
            }

            // Text starting with "[" is parsed as a string array. Text that fails to parse is
            // trimmed like other values. All other values are trimmed, and an empty value is
            // sent as "".
            if (temp.value.startsWith("[")){
                try {
                    map.put(temp.name, JSON.parseArray(temp.value, String.class));
                } catch (Exception e) {
                    map.put(temp.name, temp.value.trim());
                }
            } else {
                map.put(temp.name, temp.value.trim());
            }

        }
        return JSON.toJSONString(map);
    }

}
