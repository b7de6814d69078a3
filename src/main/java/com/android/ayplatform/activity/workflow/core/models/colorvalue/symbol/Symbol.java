/*
 * Implementations test a field value against one condition and report whether it matches.
 */
package com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol;

import com.android.ayplatform.activity.workflow.core.models.colorvalue.ColorValue;

/**
 * 名    称：类型
 */

public interface Symbol {
    boolean match(ColorValue fieldValue, ColorValue conditionValue);
}
