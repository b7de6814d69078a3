/*
 * Checks whether a field name is referenced by another field's settings: as a FORM_FIELD default,
 * or as the min or max bound of a number or date-time range. A null bean or range gives false, but
 * codeName itself must not be null.
 */
package com.altano.coreflow.workflow.core.utils;

import com.altano.coreflow.workflow.core.models.metadata.DateTimeMode;
import com.altano.coreflow.workflow.core.models.metadata.NumberMode;
import com.altano.coreflow.workflow.core.models.metadata.condition.ConditionValueType;
import com.altano.coreflow.workflow.core.models.metadata.def.DefaultBean;

public class FormFieldUtil {

    public static boolean matchField(DefaultBean defaultBean, String codeName) {
        return defaultBean != null && ConditionValueType.FORM_FIELD.equals(defaultBean.getType())
                && codeName.equals(defaultBean.getValue());
    }

    public static boolean matchRangeForNum(NumberMode.RangeBean rangeBean, String codeName) {
        return rangeBean != null ? matchRange(rangeBean.getMin(), rangeBean.getMax(), codeName) : false;
    }

    public static boolean matchRangeForDateTime(DateTimeMode.RangeEntity rangeEntity, String codeName) {
        return rangeEntity != null ? matchRange(rangeEntity.getMin(), rangeEntity.getMax(), codeName) : false;
    }

    private static boolean matchRange(String min, String max, String codeName) {
        // A range bound counts as a reference only when it equals the field name exactly; a bound
        // holding a literal such as "10" does not match.
        return codeName.equals(max) || codeName.equals(min);
    }
}
