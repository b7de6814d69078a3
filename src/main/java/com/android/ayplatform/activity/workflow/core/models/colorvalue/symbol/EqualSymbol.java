/*
 * Matches the "=" condition on a "radio" field only when the field value is non-empty and exactly
 * equal, as a string, to the condition value; every other case gives false.
 */
package com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol;

import android.text.TextUtils;

import com.android.ayplatform.activity.workflow.core.models.colorvalue.ColorValue;

/**
 * 名    称：等于
 * 表达式：=
 */

public class EqualSymbol implements Symbol {
    @Override
    public boolean match(ColorValue fieldValue, ColorValue conditionValue) {
        if ("=".equals(conditionValue.getSymbol())&&"radio".equals(fieldValue.getType())) {
            if (!TextUtils.isEmpty(fieldValue.getValue()) && fieldValue.getValue().equals(conditionValue.getValue())) return true;
            return false;
        }
        return false;
    }
}
