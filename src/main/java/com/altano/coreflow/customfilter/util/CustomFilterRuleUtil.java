/*
 * Helpers for the custom filter screens. They map between FilterField and FilterRule, and they
 * parse hard-coded JSON option lists with fastjson into Maps that have "title" and "symbol" keys:
 * rule operators per field type, workflow statuses and date periods. They also build the list of
 * fields not yet chosen from the cached schemas. formatRuleValue moves range-shaped values into
 * valueX, and toParamsString then writes those rules as max/min objects in the request JSON.
 */
package com.altano.coreflow.customfilter.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.altano.coreflow.customfilter.model.FilterField;
import com.altano.coreflow.customfilter.model.FilterRule;
import com.altano.coreflow.info.util.LabelCache;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.altano.coreflow.workflow.core.utils.SchemaUtil;
import com.android.ayplatform.activity.workflow.models.FlowCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFilterRuleUtil {

    /**
     * FilterField2FilterRule
     *
     * @param filterField
     * @return
     */
    public static FilterRule getRule(FilterField filterField) {
        // Only id, tableId, type and title are copied, and they go to field, table, type and
        // title. Symbol and value keep whatever a new FilterRule holds.
        FilterRule filterRule = new FilterRule();
        filterRule.setField(filterField.getId());
        filterRule.setTable(filterField.getTableId());
        filterRule.setType(filterField.getType());
        filterRule.setTitle(filterField.getTitle());
        return filterRule;
    }

    /**
     * FilterRule2FilterField
     *
     * @return
     */
    public static FilterField getField(FilterRule filterRule) {
        // This is the reverse of getRule and copies the same four properties back.
        FilterField filterField = new FilterField();
        filterField.setId(filterRule.getField());
        filterField.setTableId(filterRule.getTable());
        filterField.setType(filterRule.getType());
        filterField.setTitle(filterRule.getTitle());
        return filterField;
    }

    /**
     * 格式化条件的值
     *
     * @param filterRules
     * @return
     */

    public static List<FilterRule> formatRuleValue(List<FilterRule> filterRules) {
        // Rules are changed in place, and the same list is returned.
        for (FilterRule filterRule : filterRules) {
            // Must be non-null, because trim is called on it.
            String value = filterRule.getValue();

            // A value mentioning "max" or "min" that parses as a range object moves into valueX
            // and value is cleared, which is what makes toParamsString take its range branch.
            // Any other value is kept as plain text.
            if (value.trim().startsWith("{") && (value.contains("max") || value.contains("min"))) {
                // For example, {"max":"10","min":"1"} becomes a valueX with max 10 and min 1, and
                // value becomes "". If parsing fails, the error is only printed and value stays as
                // text.
                try {
                    FilterRule.ValueBean valueBean = JSON.parseObject(value, FilterRule.ValueBean.class);
                    filterRule.setValueX(valueBean);
                    filterRule.setValue("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return filterRules;
    }

    public static List<Map> getWFSystemStatusList() {
        // Returns four status options with the symbols current, handled, history and sendCopy. A
        // new list is parsed on every call.
        String str = "[{\"title\":\"待办\",\"symbol\":\"current\"},{\"title\":\"经办\",\"symbol\":\"handled\"},{\"title\":\"过往\",\"symbol\":\"history\"},{\"title\":\"抄送\",\"symbol\":\"sendCopy\"}]";
        return JSON.parseArray(str, Map.class);
    }

    /**
     * 将不同的type字段 显示成状态筛选规则
     *
     * @param filterRule
     * @return
     */
    public static List<Map> getGridList(FilterRule filterRule) {
        // A null type throws a NullPointerException in the switch.
        String type = filterRule.getType();
        List<Map> itemGridList = new ArrayList<>();
        String str = "";
        // The text-like types get equal, unequal, like and unlike. multiple, userinfo and org get
        // only like and unlike. datetime gets the comparisons plus scope and custom, number gets
        // the same without custom, and radio gets equal and unequal.
        switch (type) {
            case "string":
            case "text":
            case "identifier":
            case "zone":
                str = "[{\"title\":\"等于\",\"symbol\":\"equal\"},{\"title\":\"不等于\",\"symbol\":\"unequal\"},{\"title\":\"包含\",\"symbol\":\"like\"},{\"title\":\"不包含\",\"symbol\":\"unlike\"}]";
                break;
            case "multiple":
            case "userinfo":
            case "org":
                str = "[{\"title\":\"包含\",\"symbol\":\"like\"},{\"title\":\"不包含\",\"symbol\":\"unlike\"}]";
                break;
            case "datetime":
                str = "[{\"title\":\"等于\",\"symbol\":\"equal\"},{\"title\":\"不等于\",\"symbol\":\"unequal\"},{\"title\":\"大于\",\"symbol\":\"greater\"},{\"title\":\"小于\",\"symbol\":\"less\"},{\"title\":\"大于等于\",\"symbol\":\"gequal\"},{\"title\":\"小于等于\",\"symbol\":\"lequal\"},{\"title\":\"范围\",\"symbol\":\"scope\"},{\"title\":\"自定义\",\"symbol\":\"custom\"}]";
                break;
            case "number":
                str = "[{\"title\":\"等于\",\"symbol\":\"equal\"},{\"title\":\"不等于\",\"symbol\":\"unequal\"},{\"title\":\"大于\",\"symbol\":\"greater\"},{\"title\":\"小于\",\"symbol\":\"less\"},{\"title\":\"大于等于\",\"symbol\":\"gequal\"},{\"title\":\"小于等于\",\"symbol\":\"lequal\"},{\"title\":\"范围\",\"symbol\":\"scope\"}]";
                break;
            case "radio":
                str = "[{\"title\":\"等于\",\"symbol\":\"equal\"},{\"title\":\"不等于\",\"symbol\":\"unequal\"}]";
                break;
            default:
                // An unknown type yields an empty list, so the grid shows no operators.
                return itemGridList;
        }

        itemGridList = JSON.parseArray(str, Map.class);

        return itemGridList;
    }

    /**
     * 范围时 时间选择
     *
     * @return
     */
    public static List<Map> getDatetimeScopeData() {
        // Twelve period options, from today through year. The list is parsed fresh on each call.
        String str = "[{\"title\":\"当天\",\"symbol\":\"today\"},{\"title\":\"昨天\",\"symbol\":\"yesterday\"},{\"title\":\"本周内\",\"symbol\":\"week\"},{\"title\":\"上周\",\"symbol\":\"lastweek\"},{\"title\":\"本月内\",\"symbol\":\"month\"},{\"title\":\"上月\",\"symbol\":\"lastmonth\"},{\"title\":\"本季度\",\"symbol\":\"quarter\"},{\"title\":\"上季度\",\"symbol\":\"lastquarter\"},{\"title\":\"半年\",\"symbol\":\"hyear\"},{\"title\":\"当年\",\"symbol\":\"tyear\"},{\"title\":\"去年\",\"symbol\":\"lastyear\"},{\"title\":\"一年内\",\"symbol\":\"year\"}]";

        return JSON.parseArray(str, Map.class);
    }

    /**
     * 判断是否是时间段范围选择 ，symbol是datetimeScopeData里的
     */
    public static boolean isDatetimeScope(String symbol) {
        // Reparses the period list and searches it in order. For example, "lastweek" gives true
        // and "scope" gives false. A null symbol throws.
        List<Map> datas = CustomFilterRuleUtil.getDatetimeScopeData();
        boolean isContains = false;
        for (Map datetimeData : datas) {
            if (symbol.equals(datetimeData.get("symbol").toString())) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * 获取 更多字段
     *
     * @param masterTables 已选的筛选字段，不再展示
     * @param tabID        工作流/信息
     * @return List<FilterField>
     */
    public static List<FilterField> getMoreFieldsList(List<FilterField> masterTables, String tabID) {
        List<FilterField> list = new ArrayList<>();
        // Only "information" uses the FlowCache master table schemas. Any other tabID, including
        // null, uses the LabelCache schemas plus the workflow system fields.
        if ("information".equals(tabID)) {
            list = addFieldsForDFMore(FlowCache.getInstance().getMasterTableSchemas(), masterTables);
        } else {
            list = addFieldsForWFMore(LabelCache.getInstance().getAllSchema(), masterTables);
        }
        return list;
    }

    /**
     * 信息 更多字段 ,系统字段不展示
     *
     * @param masterTableSchemas
     * @return
     */
    private static List<FilterField> addFieldsForDFMore(List<Schema> masterTableSchemas, List<FilterField> masterTables) {
        List<FilterField> fields = new ArrayList<>();
        // Skips schemas of type system and schemas whose formIndex is "-1". Loc and attach fields
        // are skipped unless the schema is a datasource.
        for (Schema schema : masterTableSchemas) {
            boolean isDatasource = SchemaUtil.isDatasource(schema);
            if ("system".equals(schema.getType().trim()) || "-1".equals(schema.getFormIndex()))
                continue;
            if (!isDatasource) {
                if (schema.getType().trim().equals("loc") || schema.getType().trim().equals("attach"))
                    continue;
            }
            boolean isOK = true;
            for (FilterField filterField : masterTables) {
                // A chosen field hides a schema only when both its table and its id match, so the
                // same id in another table is still offered.
                if (filterField.getTableId().equals(schema.getBelongs()) && filterField.getId().equals(schema.getId())) {
                    isOK = false;
                    break;
                }

            }
            if (isOK) {
                FilterField field = new FilterField();
                field.setTitle(schema.getTitle());
                field.setId(schema.getId());
                field.setTableId(schema.getBelongs());
                field.setType(schema.getType());
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * 工作流 更多字段 ,系统字段展示
     *
     * @param masterTableSchemas
     * @return
     */
    private static List<FilterField> addFieldsForWFMore(List<Schema> masterTableSchemas, List<FilterField> masterTables) {
        List<FilterField> fields = new ArrayList<>();
        List<FilterField> filterFieldsWorkflow = new ArrayList<>(); //工作流内置的字段
        List<FilterField> filterFieldsOthers = new ArrayList<>(); //其他字段
        // Chosen fields in the "workflow" table are compared by id with the system fields. All
        // other chosen fields are compared with the schemas by table and id.
        for (FilterField field : masterTables) {
            if("workflow".equals(field.getTableId())){
                filterFieldsWorkflow.add(field);
            } else {
                filterFieldsOthers.add(field);
            }
        }

        fields.addAll(addFieldsForDFMore(masterTableSchemas, filterFieldsOthers));
        // System fields come after the schema fields and are added in the order the cache returns
        // them.
        for(FilterField schema : LabelCache.getInstance().getAllWfSystemFields()){
            boolean isOK = true;
            for (FilterField filterField : filterFieldsWorkflow) {
                if (filterField.getId().equals(schema.getId())) {
                    isOK = false;
                    break;
                }

            }
            if (isOK) {
                fields.add(schema);
            }
        }
        return fields;
    }

    /**
     * 把 filterRuleList 转成接口所需的格式，
     */
    public static String toParamsString(List<FilterRule> filterRuleList, String appId) {
        // A null or empty list returns "" instead of JSON.
        if (filterRuleList!=null && filterRuleList.size() > 0) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("name", appId);
                JSONObject condition = new JSONObject();
                // org.json keeps a reference to condition here, so the type and value entries put
                // into it later still appear in the result.
                jsonObject.put("condition", condition);
                condition.put("type", "AND");

                JSONArray valueArray = new JSONArray();
                condition.put("value", valueArray);

                for (FilterRule filterRule : filterRuleList) {
                    JSONObject itemRule = new JSONObject();
                    // A value is chosen in this order: non-empty text first, then a valueX with
                    // max or min set, then an empty string for a date-period symbol. Any other
                    // rule is skipped and sends nothing.
                    if (!TextUtils.isEmpty(filterRule.getValue())) {
                        Object value = filterRule.getValue();
                        if ("multiple".equals(filterRule.getType())) {
                            // For multiple, the text must be a JSON array such as ["a","b"].
                            // Otherwise the exception reaches the outer catch and ends the loop.
                            value = new JSONArray(filterRule.getValue());
                        }

                        itemRule.put("value", value);
                    } else if (filterRule.getValueX() != null
                            && (!TextUtils.isEmpty(filterRule.getValueX().getMax()) || !TextUtils.isEmpty(filterRule.getValueX().getMin()))) {
                        FilterRule.ValueBean valueBean = filterRule.getValueX();
                        JSONObject value = new JSONObject();
                        itemRule.put("value", value);
                        value.put("max", valueBean.getMax());
                        value.put("min", valueBean.getMin());
                    } else if (isDatetimeScope(filterRule.getSymbol())) {
                        itemRule.put("value", "");
                    } else {
                        continue;
                    }

                    itemRule.put("table", filterRule.getTable());
                    itemRule.put("field", filterRule.getField());
                    itemRule.put("type", filterRule.getType());
                    itemRule.put("symbol", filterRule.getSymbol());
                    valueArray.put(itemRule);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example:
            // {"name":appId,"condition":{"type":"AND","value":[{"value":"x","table":"t","field":"f","type":"string","symbol":"equal"}]}}.
            return jsonObject.toString();
        }
        return "";
    }

    /* 先从FlowCache中取，如果没有取到从LabelCache中获取 */
    public static Schema getSchema(String id) {
        // FlowCache is tried first and LabelCache only when that gives null. The result is null if
        // neither cache knows the id.
        Schema schema = FlowCache.getInstance().getSchema(id);
        if (schema == null) {
            schema = LabelCache.getInstance().getSchema(id);
        }
        return schema;
    }
}
