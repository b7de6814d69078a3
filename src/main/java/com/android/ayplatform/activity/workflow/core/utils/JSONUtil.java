/*
 * Builds the JSON strings submitted for a workflow node or a slave-table row. Each copies its
 * source into a parallel Ex object, replacing the field list with FieldEx objects from toFieldEx,
 * and serializes the result with fastjson. toFieldEx turns JSON-array value text into a real list
 * of strings and keeps other text as a string. Null values and the literal "null" become "".
 */
package com.android.ayplatform.activity.workflow.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.FieldEx;
import com.android.ayplatform.activity.workflow.core.models.Node;
import com.android.ayplatform.activity.workflow.core.models.NodeEx;
import com.android.ayplatform.activity.workflow.core.models.SlaveItem;
import com.android.ayplatform.activity.workflow.core.models.SlaveItemEx;
import com.android.ayplatform.activity.workflow.core.models.ValueEx;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JSONUtil {

    /**
     * 获取流程提交字符串
     *
     * @param node
     * @param buttonType
     * @return
     */
    public static String toJSONString(Node node, String buttonType) {
        // The node's scalar and list members are copied as they are; only the fields are
        // converted. The button type, which the Node does not carry, is added here.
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
        // node.fields must be non-null because toFieldEx iterates it directly; the same applies to
        // item.fields.
        nodeEx.fields = toFieldEx(node.fields);
        nodeEx.button = buttonType;
        return JSON.toJSONString(nodeEx);
    }

    /**
     * 获取从表字符串
     *
     * @param item
     * @return
     */
    public static String toJSONString(SlaveItem item) {
        // Same conversion for a slave-table row: id, slave id, key column and name are copied and
        // the fields converted.
        SlaveItemEx slaveItemEx = new SlaveItemEx();
        slaveItemEx.id = item.id;
        slaveItemEx.slaveId = item.slaveId;
        slaveItemEx.slaveKeyColumn = item.slaveKeyColumn;
        slaveItemEx.slaveName = item.slaveName;
        slaveItemEx.fields = toFieldEx(item.fields);
        return JSON.toJSONString(slaveItemEx);
    }

    private static List<FieldEx> toFieldEx(List<Field> fields) {
        List<FieldEx> fieldExes = new ArrayList<>();
        // Each field must have a non-null value object, since getValue() is dereferenced here and
        // again for the access flags.
        for (Field field : fields) {
            FieldEx fieldEx = new FieldEx();
            fieldEx.isNextStepRelation = field.isNextStepRelation;
            fieldEx.schema = field.schema;
            fieldEx.table_id = field.table_id;
            fieldEx.table_title = field.table_title;
            fieldEx.table_type = field.table_type;
            fieldEx.display = field.display;
            fieldEx.required = field.required;
            String value = field.getValue().getValue();
            ValueEx valueEx;
            // Only text containing "[" or "{" takes the structured path. Text such as "[x" that
            // ends in neither "]" nor "}" falls through to be kept as a plain string.
            if (value != null && !TextUtils.isEmpty(value) && (value.contains("[") || value.contains("{")) && !value.equals("null")) {
                // Array text becomes a list of strings, e.g. ["a","b"] gives a and b; a parse
                // failure keeps the original text.
                if (value.endsWith("]")) {    //数组
                    valueEx = new ValueEx<List<String>>();
                    List<String> temps = new ArrayList<>();
                    try {
                        JSONArray array = new JSONArray(value);
                        for (int i = 0; i < array.length(); i++) {
                            temps.add(array.optString(i));
                        }
                        valueEx.value = temps;
                    } catch (Exception e) {
                        e.printStackTrace();
                        valueEx.value = value;
                    }
                } else if (value.endsWith("}")) {
                    valueEx = new ValueEx<String>();
                    valueEx.value = value;
                } else {
                    valueEx = new ValueEx<String>();
                    valueEx.value = value;
                }
            } else {
                valueEx = new ValueEx<String>();
                // Plain text is copied from the raw value member; null and the literal "null" both
                // become "".
                if (value != null && !value.equals("null")) {
                    valueEx.value = field.getValue().value;
                } else {
                    valueEx.value = "";
                }
            }
            // Access flags and modification details are copied unchanged, whichever branch built
            // the value.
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
            fieldExes.add(fieldEx);
        }
        // Output keeps the input order, one FieldEx per field; an empty input gives an empty list.
        return fieldExes;
    }
}
