/*
 * Decides whether a field name appears in any condition of a field's changeable, displayable or
 * required rule.
 */
package com.altano.coreflow.workflow.core.utils;

import com.altano.coreflow.workflow.core.models.metadata.ConditionsEntity;
import com.altano.coreflow.workflow.core.models.metadata.MetaDataMode;

import java.util.List;

public class ConditionUtil {
    //判断当前字段在规则中

    /**
     * 判断当前如果设置了规则，判断设置的规则条件中是否存在这个字段
     */
    public static boolean matchRule(MetaDataMode metaDataMode, String codeName) {
        List<ConditionsEntity> changeable_rule_conditions, display_rule_conditions, required_rule_conditions;
        boolean changeable = false, display = false, required = false;

        // The metaDataMode argument must not be null. Rules are checked in the order changeable,
        // displayable, required, and each later check runs only while nothing has matched, so the
        // first hit ends the search. A null rule is skipped.
        if (metaDataMode.getChangeable_rule() != null) {
            changeable_rule_conditions = metaDataMode.getChangeable_rule().getConditions();
            changeable = matchConditions(changeable_rule_conditions, codeName);
        }
        if (!changeable && metaDataMode.getDisplayable_rule() != null) {
            display_rule_conditions = metaDataMode.getDisplayable_rule().getConditions();
            display = matchConditions(display_rule_conditions, codeName);
        }
        if (!changeable && !display && metaDataMode.getRequired_rule() != null) {
            required_rule_conditions = metaDataMode.getRequired_rule().getConditions();
            required = matchConditions(required_rule_conditions, codeName);
        }
        return changeable || display || required;
    }

    private static boolean matchConditions(List<ConditionsEntity> conditions, String codeName) {
        // A null or empty condition list counts as no match. Otherwise the result is true as soon
        // as one condition's field equals codeName.
        if (conditions != null && conditions.size() > 0) {
            for (ConditionsEntity conditionsEntity : conditions) {
                if (conditionsEntity.getField().equals(codeName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
