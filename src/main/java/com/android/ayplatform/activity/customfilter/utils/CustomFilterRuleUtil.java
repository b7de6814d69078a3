/*
 * Builds and converts the data behind the custom filter screen. It maps fields to rules and back,
 * supplies title/symbol option lists for workflow status, comparison symbols per field type and
 * datetime scopes, and collects the schema fields a user can still add. Rules pass through
 * formatRuleValue, which turns range JSON into valueX, and then through toParamsString, which
 * serializes them into one AND condition and relies on isDatetimeScope to keep value-less scope
 * rules. Field schemas are read from the FlowCache and LabelCache singletons.
 */
package com.android.ayplatform.activity.customfilter.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.customfilter.models.FilterField;
import com.android.ayplatform.activity.customfilter.models.FilterRule;
import com.android.ayplatform.activity.info.models.LabelCache;
import com.android.ayplatform.activity.workflow.core.models.Schema;
import com.android.ayplatform.activity.workflow.models.FlowCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFilterRuleUtil {

    /**
     * Copies only id, table, type and title from the field; value, valueX and symbol are not set
     * here and must be filled later.
     */
    public static FilterRule getRule(FilterField field) {
        FilterRule rule = new FilterRule();
        rule.setField(field.getId());
        rule.setTable(field.getTableId());
        rule.setType(field.getType());
        rule.setTitle(field.getTitle());
        return rule;
    }

    /**
     * Reverse of getRule, carrying back the same four properties; nothing else on the rule is
     * copied.
     */
    public static FilterField getField(FilterRule rule) {
        FilterField field = new FilterField();
        field.setId(rule.getField());
        field.setTableId(rule.getTable());
        field.setType(rule.getType());
        field.setTitle(rule.getTitle());
        return field;
    }

    /**
     * Mutates the rules in place and returns the same list. Every value must be non-null. A JSON
     * object value with a "max" or "min" key is read as range JSON and moved into valueX. Its value is then
     * cleared, so toParamsString takes the range branch.
     */
    public static List<FilterRule> formatRuleValue(List<FilterRule> filterRuleList) {
        for (FilterRule rule : filterRuleList) {
            String value = rule.getValue();
            // The test is textual. For example {"min":"1","max":"10"} passes, is parsed by
            // fastjson into a ValueBean with min 1 and max 10, and leaves value empty, while a
            // plain "abc" stays as it is.
            if (value.trim().startsWith("{") && (value.contains("\"max\"") || value.contains("\"min\""))) {
                FilterRule.ValueBean valueBean = JSON.parseObject(value, FilterRule.ValueBean.class);
                rule.setValueX(valueBean);
                rule.setValue("");
            }
        }
        return filterRuleList;
    }

    /**
     * 获取流程状态列表【待办，经办，过往，抄送】
     *
     * @return
     */
    public static List<Map> getWFSystemStatusList() {
        String statusStr = "[{\"title\":\"待办\",\"symbol\":\"current\"},{\"title\":\"经办\",\"symbol\":\"handled\"},{\"title\":\"过往\",\"symbol\":\"history\"},{\"title\":\"抄送\",\"symbol\":\"sendCopy\"}]";
        // Parses a fresh list on each call, so callers may change it; every map has a "title" and
        // a "symbol" key, the symbols being current, handled, history and sendCopy.
        return JSON.parseArray(statusStr, Map.class);
    }

    /**
     * 获取字段的条件Symbol列表
     *
     * @param rule
     * @return
     */
    public static List<Map> getGridList(FilterRule rule) {
        // A null type makes the string switch throw NullPointerException.
        String type = rule.getType();
        List<Map> data = new ArrayList<>();
        String gridDataStr = "";
        // Types not listed fall to default and get an empty list, so no symbol can be picked.
        // number and datetime share the same seven comparisons ending with scope, and datetime
        // adds custom as an eighth.
        switch (type) {
            case "number":
                gridDataStr = "[{\"title\":\"等于\",\"symbol\":\"equal\"},{\"title\":\"不等于\",\"symbol\":\"unequal\"},{\"title\":\"大于\",\"symbol\":\"greater\"},{\"title\":\"小于\",\"symbol\":\"less\"},{\"title\":\"大于等于\",\"symbol\":\"gequal\"},{\"title\":\"小于等于\",\"symbol\":\"lequal\"},{\"title\":\"范围\",\"symbol\":\"scope\"}]";
                data = JSON.parseArray(gridDataStr, Map.class);
                break;
            case "radio":
                gridDataStr = "[{\"title\":\"等于\",\"symbol\":\"equal\"},{\"title\":\"不等于\",\"symbol\":\"unequal\"}]";
                data = JSON.parseArray(gridDataStr, Map.class);
                break;
            case "multiple":
            case "userinfo":
            case "org":
                gridDataStr = "[{\"title\":\"包含\",\"symbol\":\"like\"},{\"title\":\"不包含\",\"symbol\":\"unlike\"}]";
                data = JSON.parseArray(gridDataStr, Map.class);
                break;
            case "string":
            case "text":
            case "identifier":
            case "zone":
                gridDataStr = "[{\"title\":\"等于\",\"symbol\":\"equal\"},{\"title\":\"不等于\",\"symbol\":\"unequal\"},{\"title\":\"包含\",\"symbol\":\"like\"},{\"title\":\"不包含\",\"symbol\":\"unlike\"}]";
                data = JSON.parseArray(gridDataStr, Map.class);
                break;
            case "datetime":
                gridDataStr = "[{\"title\":\"等于\",\"symbol\":\"equal\"},{\"title\":\"不等于\",\"symbol\":\"unequal\"},{\"title\":\"大于\",\"symbol\":\"greater\"},{\"title\":\"小于\",\"symbol\":\"less\"},{\"title\":\"大于等于\",\"symbol\":\"gequal\"},{\"title\":\"小于等于\",\"symbol\":\"lequal\"},{\"title\":\"范围\",\"symbol\":\"scope\"},{\"title\":\"自定义\",\"symbol\":\"custom\"}]";
                data = JSON.parseArray(gridDataStr, Map.class);
                break;
            default:
                break;
        }
        return data;
    }

    /**
     * 获取日期类型的范围列表
     *
     * @return
     */
    public static List<Map> getDatetimeScopeData() {
        String scopeStr = "[{\"title\":\"当天\",\"symbol\":\"today\"},{\"title\":\"昨天\",\"symbol\":\"yesterday\"},{\"title\":\"本周内\",\"symbol\":\"week\"},{\"title\":\"上周\",\"symbol\":\"lastweek\"},{\"title\":\"本月内\",\"symbol\":\"month\"},{\"title\":\"上月\",\"symbol\":\"lastmonth\"}," +
                "{\"title\":\"本季度\",\"symbol\":\"quarter\"},{\"title\":\"上季度\",\"symbol\":\"lastquarter\"},{\"title\":\"半年\",\"symbol\":\"hyear\"},{\"title\":\"当年\",\"symbol\":\"tyear\"},{\"title\":\"去年\",\"symbol\":\"lastyear\"},{\"title\":\"一年内\",\"symbol\":\"year\"}]";
        // Twelve entries, each with a "title" and a "symbol"; isDatetimeScope matches against
        // these symbols.
        return JSON.parseArray(scopeStr, Map.class);
    }

    /**
     * 判断是否为日期范围内的标识
     *
     * @param symbol
     * @return
     */
    public static boolean isDatetimeScope(String symbol) {
        // Re-parses the scope list on every call. A rule whose field was never opened has no symbol: no scope.
        List<Map> list = getDatetimeScopeData();
        for (Map map : list) {
            // equals with a null argument is false, so a null symbol runs through the whole list
            // and the method returns false.
            if (map.get("symbol").toString().equals(symbol)){
                return true;
            }
        }
        return false;
    }

    public static List<FilterField> getMoreFieldsList(List<FilterField> filterFieldList, String type) {
        List<FilterField> moreList;
        // "information" reads schemas from FlowCache and uses the plain field merge; every other
        // type, null included, reads LabelCache and also offers workflow system fields.
        if ("information".equals(type)) {
            List<Schema> schemaList = FlowCache.getInstance().getAllSchema();
            moreList = addFieldsForDFMore(schemaList, filterFieldList);
        } else {
            List<Schema> schemaList = LabelCache.getInstance().getAllSchema();
            moreList = addFieldsForWFMore(schemaList, filterFieldList);
        }
        return moreList;
    }

    /**
     * 添加应用字段数据至更多中
     *
     * @param schemaList
     * @param filterFieldList
     */
    private static List<FilterField> addFieldsForDFMore(List<Schema> schemaList, List<FilterField> filterFieldList) {
        List<FilterField> list = new ArrayList<>();
        //添加应用字段
        for (Schema schema : schemaList) {
            // Skips system schemas, schemas whose form index is "-1", and loc or attach schemas
            // that have no datasource; a null type would throw on trim.
            if ("system".equals(schema.getType().trim())
                    || "-1".equals(schema.getFormIndex())
                    || (TextUtils.isEmpty(schema.getDatasource()) && (schema.getType().trim().equals("loc") || schema.getType().trim().equals("attach")))
                    )
                continue;
            boolean flag = true;
            // A schema counts as present only when both its belongs table and its id match a
            // field; the same id under another table is still offered.
            for (FilterField field : filterFieldList) {
                if (field.getTableId().equals(schema.getBelongs()) && field.getId().equals(schema.getId())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                FilterField filterField = new FilterField();
                filterField.setTitle(schema.getTitle());
                filterField.setId(schema.getId());
                filterField.setTableId(schema.getBelongs());
                filterField.setType(schema.getType());
                list.add(filterField);
            }
        }
        return list;
    }

    /**
     * 流程MORE添加字段
     *
     * @param schemaList
     * @param filterFieldList
     */
    private static List<FilterField> addFieldsForWFMore(List<Schema> schemaList, List<FilterField> filterFieldList) {
        List<FilterField> list = new ArrayList<>();

        //筛选出流程的字段
        List<FilterField> wfList = new ArrayList<>();
        List<FilterField> orgList = new ArrayList<>();
        for (FilterField field : filterFieldList) {
            // Fields tagged with the "workflow" table are checked only against the system fields
            // below; all others go through the application-field merge.
            if ("workflow".equals(field.getTableId())) {
                wfList.add(field);
            } else {
                orgList.add(field);
            }
        }

        //添加应用字段
        list.addAll(addFieldsForDFMore(schemaList, orgList));

        //添加流程字段
        List<FilterField> systemList = LabelCache.getInstance().getAllWfSystemFields();
        // System fields are matched by id alone, and each one not yet present is added as returned
        // by LabelCache.
        for (FilterField systemField : systemList) {
            boolean flag = true;
            for (FilterField field : wfList) {
                if (field.getId().equals(systemField.getId())) {
                    flag = false;//字段已存在于list中
                    break;
                }
            }
            if (flag) {
                list.add(systemField);
            }
        }

        return list;
    }

    /**
     * 将list数据转成json字符
     * @param filterRuleList
     * @param appName
     * @return
     */
    public static String toParamsString(List<FilterRule> filterRuleList, String appName) {
        String paramsJsonStr = "";
        // A null or empty list yields an empty string rather than JSON. Otherwise the result looks
        // like {"name":appName,"condition":{"type":"AND","value":[...]}}, with one entry per kept
        // rule holding value, table, field, type and symbol.
        if (filterRuleList != null && filterRuleList.size() > 0) {
            JSONObject ruleJsonObject = new JSONObject();
            try {
                ruleJsonObject.put("name",appName);

                JSONObject conditionJsonObject = new JSONObject();
                ruleJsonObject.put("condition",conditionJsonObject);

                conditionJsonObject.put("type", "AND"); //拼接方式
                JSONArray valueArray = new JSONArray();
                conditionJsonObject.put("value",valueArray);

                for (FilterRule rule : filterRuleList) {
                    JSONObject value = new JSONObject();
                    if (!TextUtils.isEmpty(rule.getValue())) {
                        // A multiple value must be JSON array text such as ["a","b"] and is sent
                        // as a real array; text that does not parse throws into the catch below,
                        // which ends the loop.
                        if ("multiple".equals(rule.getType())) {
                            value.put("value", new JSONArray(rule.getValue()));
                        }else {
                            value.put("value", rule.getValue());
                        }
                    }else {
                        // Range branch: with max "10" and an empty min the value becomes
                        // {"max":"10","min":""}; a null max or min is left out, since org.json put
                        // removes a key given null.
                        if (rule.getValueX()!=null && (!TextUtils.isEmpty(rule.getValueX().getMax()) || !TextUtils.isEmpty(rule.getValueX().getMin()))) {
                            JSONObject valueX = new JSONObject();
                            value.put("value",valueX);
                            valueX.put("max", rule.getValueX().getMax());
                            valueX.put("min", rule.getValueX().getMin());
                        }else {
                            // A rule with neither value nor range is kept only when its symbol is
                            // a datetime scope such as "today", and is sent with an empty value;
                            // any other such rule is skipped.
                            if (isDatetimeScope(rule.getSymbol())) {
                                value.put("value","");
                            }else {
                                continue;
                            }
                        }
                    }

                    value.put("table", rule.getTable());
                    value.put("field", rule.getField());
                    value.put("type", rule.getType());
                    value.put("symbol", rule.getSymbol());
                    valueArray.put(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            paramsJsonStr = ruleJsonObject.toString();
        }
        return paramsJsonStr;
    }

    public static Schema getSchema(String fieldId) {
        // FlowCache is asked first and LabelCache only when it has no schema; null means neither
        // knows the id.
        Schema schema = FlowCache.getInstance().getSchema(fieldId);
        if (schema == null) {
            schema = LabelCache.getInstance().getSchema(fieldId);
        }
        return schema;
    }
}
