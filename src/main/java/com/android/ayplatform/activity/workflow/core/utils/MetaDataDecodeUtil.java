/*
 * Evaluates the metadata rules that decide whether a workflow form field is changeable, required
 * or displayable. Each rule holds conditions. For each condition, the field is looked up in
 * FlowCache under its field name plus "_" plus the workflow id, and checkValue compares that
 * field's current value with the condition's target values, giving 1 or 0. The three rule methods
 * add up those flags and combine them by the rule's "OR" or other type into a 1/0 answer. They
 * also return 1 when there is no rule or no conditions. parseMetaData and getTip read the raw
 * metadata JSON.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.activity.workflow.core.models.Field;
import com.android.ayplatform.activity.workflow.core.models.metadata.ConditionsEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.DisplayableRuleEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.MetaDataMode;
import com.android.ayplatform.activity.workflow.core.models.metadata.RequiredRuleEntity;
import com.android.ayplatform.activity.workflow.core.models.metadata.ValueEntity;
import com.android.ayplatform.activity.workflow.models.FlowCache;
import com.altano.base.cache.Cache;
import com.galveza.entity.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaDataDecodeUtil {

    /**
     * Parses metaData with fastjson into tClass. Any exception is printed and swallowed, so
     * callers get null and must check for it.
     */
    public static <T> T parseMetaData(String metaData, Class<T> tClass) {
        T temp = null;
        try {
            temp = JSON.parseObject(metaData, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Returns 1 when the field may be changed and 0 otherwise, judged by the mode's changeable
     * rule. A missing rule or an empty condition list counts as changeable.
     */
    public static int isChangeable(MetaDataMode mode, String workflowId) {
        DisplayableRuleEntity required_rule = mode.getChangeable_rule();

        if (required_rule == null) return 1;

        String ruleType = required_rule.getType();
        List<ConditionsEntity> conditions = required_rule.conditions;

        if (conditions == null || conditions.size() == 0)
            return 1;

        List<Integer> results = new ArrayList<>();
        for (ConditionsEntity entity : conditions) {

            String field = entity.field;
            String type = entity.getType();

            // The cache key is the condition's field name, an underscore and the workflow id. A
            // missed lookup gives a null field, which checkValue scores as 0.
            Field f = FlowCache.getInstance().getField(field + "_" + workflowId);

            int result = checkValue(type, f, entity.getValue());
            results.add(result);

        }

        // Each flag is 0 or 1, so the sum counts the satisfied conditions. Example: three
        // conditions with flags 1, 0, 1 sum to 2, which lies between 0 and 3, so an "OR" rule
        // returns 1 and any other rule type returns 0. If all three pass, the result is 1 whatever
        // the type; if none pass, it is 0.
        int result = 0;
        for (Integer i : results) {
            result += i;
        }

        if (result == 0) {
            return 0;
        } else if (result > 0 && result < results.size()) {
            // ruleType is read only for mixed results, so it must be non-null whenever some but
            // not all conditions pass.
            return ruleType.equals("OR") ? 1 : 0;
        } else if (result == results.size()) {
            return 1;
        }

        return 1;
    }


    /**
     * Same evaluation as isChangeable, but over the mode's required rule: 1 means required and 0
     * not required. No rule or no conditions also yields 1.
     */
    public static int isRequired(MetaDataMode mode, String workflowId) {
        RequiredRuleEntity required_rule = mode.required_rule;

        if (required_rule == null) return 1;

        String ruleType = required_rule.getType();
        List<ConditionsEntity> conditions = required_rule.conditions;

        if (conditions == null || conditions.size() == 0)
            return 1;

        List<Integer> results = new ArrayList<>();
        for (ConditionsEntity entity : conditions) {

            String field = entity.field;
            String type = entity.getType();

            Field f = FlowCache.getInstance().getField(field + "_" + workflowId);

            int result = checkValue(type, f, entity.getValue());
            results.add(result);

        }

        int result = 0;
        for (Integer i : results) {
            result += i;
        }

        if (result == 0) {
            return 0;
        } else if (result > 0 && result < results.size()) {
            return ruleType.equals("OR") ? 1 : 0;
        } else if (result == results.size()) {
            return 1;
        }

        return 1;
    }

    /**
     * Same evaluation over the displayable rule, except that conditions with an empty field name
     * are skipped instead of scored.
     */
    public static int isDisplayable(MetaDataMode mode, String workflowId) {
        DisplayableRuleEntity displayable_rule = mode.displayable_rule;

        if (displayable_rule == null) return 1;

        String ruleType = displayable_rule.getType();
        List<ConditionsEntity> conditions = displayable_rule.conditions;

        if (conditions == null || conditions.size() == 0)
            return 1;

        List<Integer> results = new ArrayList<>();
        for (ConditionsEntity entity : conditions) {

            String field = entity.field;
            if (!TextUtils.isEmpty(field)) {
                String type = entity.getType();

                Field f = FlowCache.getInstance().getField(field + "_" + workflowId);

                int result = checkValue(type, f, entity.getValue());
                results.add(result);
            }

        }

        // If every condition was skipped, results is empty, the sum is 0 and the first branch
        // returns 0, so the field is hidden rather than shown.
        int result = 0;
        for (Integer i : results) {
            result += i;
        }

        if (result == 0) {
            return 0;
        } else if (result > 0 && result < results.size()) {
            return ruleType.equals("OR") ? 1 : 0;
        } else if (result == results.size()) {
            return 1;
        }

        return 1;
    }


    /**
     * Scores one condition: 1 when the field's current value satisfies the operator named by type
     * against target, else 0. Empty targets, a null field, a null value holder or a null schema
     * all score 0, and an unknown operator falls through to 0. Every operator except "range" reads
     * only target[0]; "range" also reads target[1].
     */
    public static int checkValue(String type, Field field, List<ValueEntity> target) {
        if (target == null || target.size() == 0) return 0;
        if (field == null || field.getValue() == null || field.getSchema() == null) return 0;
        String value = field.getValue().getValue();
        // A null value becomes "", and the literal text "null" is treated as empty too, so an
        // equality test against "" matches both.
        value = value == null ? "" : value.trim();
        if (value.equals("null")) value = "";

        // drop the suffix after the "#@" separator
        if (value.contains("#@")) {
            // Example: "12#@extra" becomes "12" before any comparison.
            value = value.substring(0, value.indexOf("#@"));
        }

        String fieldType = field.getSchema().getType();
        // Both sides of a datetime comparison must match this exact pattern. A fresh instance is
        // made per call because SimpleDateFormat keeps mutable state and is not thread-safe.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Exact string comparison with the first target. A null target value never matches, so it
        // scores 0.
        if (type.equals("equal")) {
            return value.equals(target.get(0).getValue()) ? 1 : 0;
        } else if (type.equals("notequal")) {
            // "notequal" and "unequal" are handled identically.
            return !value.equals(target.get(0).getValue()) ? 1 : 0;
        } else if (type.equals("unequal")) {
            return !value.equals(target.get(0).getValue()) ? 1 : 0;
        } else if (type.equals("greater")) {

            // Datetime fields are compared as parsed milliseconds; every other field type is
            // compared as an int.
            if ("datetime".equals(fieldType)) {

                long timeV1, timeV2;
                try {
                    // An unparseable field value fails the condition, while an unparseable target
                    // below passes it.
                    timeV1 = df.parse(value).getTime();
                } catch (ParseException e) {
                    return 0;
                }

                // A target whose value type is "time" stands for the moment of evaluation, so the
                // comparison is made against the current clock.
                if ("time".equals(target.get(0).getValueType())) {
                    timeV2 = new Date().getTime();
                } else {
                    try {
                        timeV2 = df.parse(target.get(0).getValue()).getTime();
                    } catch (ParseException e) {
                        return 1;
                    }
                }

                return timeV1 > timeV2 ? 1 : 0;

            } else {

                int valueVal;
                try {
                    // Integer.parseInt rejects decimals and blanks, so a field value of "3.5" or
                    // "" scores 0 here, while a non-numeric target scores 1.
                    valueVal = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return 0;
                }
                try {
                    int targetVal = Integer.parseInt(target.get(0).getValue());
                    return valueVal > targetVal ? 1 : 0;
                } catch (NumberFormatException e) {
                    return 1;
                }
            }
        } else if (type.equals("notless")) {

            // "notless" and "gequal" both test value >= target, with the same fallbacks as
            // "greater".
            if ("datetime".equals(fieldType)) {

                long timeV1, timeV2;
                try {
                    timeV1 = df.parse(value).getTime();
                } catch (ParseException e) {
                    return 0;
                }

                if ("time".equals(target.get(0).getValueType())) {
                    timeV2 = new Date().getTime();
                } else {
                    try {
                        timeV2 = df.parse(target.get(0).getValue()).getTime();
                    } catch (ParseException e) {
                        return 1;
                    }
                }

                return timeV1 >= timeV2 ? 1 : 0;

            } else {

                int valueVal;
                try {
                    valueVal = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return 0;
                }
                try {
                    int targetVal = Integer.parseInt(target.get(0).getValue());
                    return valueVal >= targetVal ? 1 : 0;
                } catch (NumberFormatException e) {
                    return 1;
                }
            }
        } else if (type.equals("gequal")) {

            if ("datetime".equals(fieldType)) {

                long timeV1, timeV2;
                try {
                    timeV1 = df.parse(value).getTime();
                } catch (ParseException e) {
                    return 0;
                }

                if ("time".equals(target.get(0).getValueType())) {
                    timeV2 = new Date().getTime();
                } else {
                    try {
                        timeV2 = df.parse(target.get(0).getValue()).getTime();
                    } catch (ParseException e) {
                        return 1;
                    }
                }

                return timeV1 >= timeV2 ? 1 : 0;

            } else {

                int valueVal;
                try {
                    valueVal = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return 0;
                }
                try {
                    int targetVal = Integer.parseInt(target.get(0).getValue());
                    return valueVal >= targetVal ? 1 : 0;
                } catch (NumberFormatException e) {
                    return 1;
                }
            }
        } else if (type.equals("less")) {

            if ("datetime".equals(fieldType)) {

                long timeV1, timeV2;
                try {
                    // For the less-than family the fallbacks are reversed: an unparseable field
                    // value scores 1 and an unparseable target scores 0.
                    timeV1 = df.parse(value).getTime();
                } catch (ParseException e) {
                    return 1;
                }

                if ("time".equals(target.get(0).getValueType())) {
                    timeV2 = new Date().getTime();
                } else {
                    try {
                        timeV2 = df.parse(target.get(0).getValue()).getTime();
                    } catch (ParseException e) {
                        return 0;
                    }
                }

                return timeV1 < timeV2 ? 1 : 0;

            } else {

                int valueVal;
                try {
                    valueVal = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    // Example: a field value of "" against target "10" scores 1, because the empty
                    // value is not an int.
                    return 1;
                }
                try {
                    int targetVal = Integer.parseInt(target.get(0).getValue());
                    return valueVal < targetVal ? 1 : 0;
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        } else if (type.equals("notgreater")) {

            if ("datetime".equals(fieldType)) {

                long timeV1, timeV2;
                try {
                    timeV1 = df.parse(value).getTime();
                } catch (ParseException e) {
                    return 1;
                }

                if ("time".equals(target.get(0).getValueType())) {
                    timeV2 = new Date().getTime();
                } else {
                    try {
                        timeV2 = df.parse(target.get(0).getValue()).getTime();
                    } catch (ParseException e) {
                        return 0;
                    }
                }

                return timeV1 <= timeV2 ? 1 : 0;

            } else {

                int valueVal;
                try {
                    valueVal = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return 1;
                }
                try {
                    int targetVal = Integer.parseInt(target.get(0).getValue());
                    return valueVal <= targetVal ? 1 : 0;
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        } else if (type.equals("lequal")) {

            if ("datetime".equals(fieldType)) {

                long timeV1, timeV2;
                try {
                    timeV1 = df.parse(value).getTime();
                } catch (ParseException e) {
                    return 1;
                }

                if ("time".equals(target.get(0).getValueType())) {
                    timeV2 = new Date().getTime();
                } else {
                    try {
                        timeV2 = df.parse(target.get(0).getValue()).getTime();
                    } catch (ParseException e) {
                        return 0;
                    }
                }

                return timeV1 <= timeV2 ? 1 : 0;

            } else {

                int valueVal;
                try {
                    valueVal = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return 1;
                }
                try {
                    int targetVal = Integer.parseInt(target.get(0).getValue());
                    return valueVal <= targetVal ? 1 : 0;
                } catch (NumberFormatException e) {
                    return 0;
                }

            }
        } else if (type.equals("range")) {
            // The range is inclusive at both ends and needs at least two target entries, since
            // index 1 is read without a size check.
            if ("datetime".equals(fieldType)) {

                long timeV1, timeV2, timeV3;
                try {
                    timeV1 = df.parse(value).getTime();
                } catch (ParseException e) {
                    return 0;
                }

                if ("time".equals(target.get(0).getValueType())) {
                    timeV2 = new Date().getTime();
                } else {
                    try {
                        timeV2 = df.parse(target.get(0).getValue()).getTime();
                    } catch (ParseException e) {
                        // An unparseable bound becomes 0 milliseconds rather than failing the
                        // condition.
                        timeV2 = 0;
                    }
                }

                if ("time".equals(target.get(1).getValueType())) {
                    timeV3 = new Date().getTime();
                } else {
                    try {
                        timeV3 = df.parse(target.get(1).getValue()).getTime();
                    } catch (ParseException e) {
                        timeV3 = 0;
                    }
                }

                return timeV1 >= timeV2 && timeV1 <= timeV3 ? 1 : 0;

            } else {

                int valueVal, targetVal1, targetVal2;
                try {
                    valueVal = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    return 0;
                }

                try {
                    targetVal1 = Integer.parseInt(target.get(0).getValue());
                } catch (NumberFormatException e) {
                    // Unparseable bounds default to 0. Example: value 5 with targets "1" and "x"
                    // gives bounds 1 and 0, and 5 <= 0 is false, so it scores 0.
                    targetVal1 = 0;
                }

                try {
                    targetVal2 = Integer.parseInt(target.get(1).getValue());
                } catch (NumberFormatException e) {
                    targetVal2 = 0;
                }

                return valueVal >= targetVal1 && valueVal <= targetVal2 ? 1 : 0;

            }
        } else if (type.equals("contain")) {

            // With value type "current_user", the condition tests whether the field text contains
            // the id of the user object cached under "CacheKey_USER". That cached object must be
            // present.
            if ("current_user".equals(target.get(0).getValueType())) {

                User user = (User) Cache.get("CacheKey_USER");

                return value.contains(user.getUserId()) ? 1 : 0;

            } else {

                String targetValue = target.get(0).getValue();
                // A target whose text contains "displayValue", such as the string toORGString
                // builds, is parsed as JSON and reduced to that key's value before the substring
                // test. Malformed JSON scores 0.
                if (targetValue.contains("displayValue")) {
                    try {
                        JSONObject object = new JSONObject(targetValue);
                        targetValue = object.getString("displayValue");
                    } catch (JSONException e) {
                        return 0;
                    }
                }

                return value.contains(targetValue) ? 1 : 0;
            }
        } else if (type.equals("notcontain")) {

            if ("current_user".equals(target.get(0).getValueType())) {

                User user = (User) Cache.get("CacheKey_USER");

                return !value.contains(user.getUserId()) ? 1 : 0;

            } else {

                String targetValue = target.get(0).getValue();
                if (targetValue.contains("displayValue")) {
                    try {
                        JSONObject object = new JSONObject(targetValue);
                        targetValue = object.getString("displayValue");
                    } catch (JSONException e) {
                        // Malformed JSON scores 0 here as well, so "notcontain" fails rather than
                        // passes on a bad target.
                        return 0;
                    }
                }

                return !value.contains(targetValue) ? 1 : 0;
            }
        } else if (type.equals("like")) {
            // "like" and "unlike" are plain substring tests on the raw target, with no JSON or
            // current-user handling.
            return value.contains(target.get(0).getValue()) ? 1 : 0;
        } else if (type.equals("unlike")) {
            return !value.contains(target.get(0).getValue()) ? 1 : 0;
        }
        return 0;
    }

    /**
     * Returns 1 only for an "OR" rule with a result of 1, and 0 in every other case.
     */
    private int getRuleTyep(String ruleType, int result) {
        if (ruleType.equals("OR") && result == 1)
            return 1;

        return 0;
    }


    /**
     * Returns the "tips" entry of the metadata JSON. The result is "" when the key is absent and
     * null when metaData cannot be parsed.
     */
    public static String getTip(String metaData) {
        String content = null;
        try {
            JSONObject object = new JSONObject(metaData);
            content = object.optString("tips");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

}
