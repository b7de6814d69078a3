/*
 * Matches the "包含" condition on a "multiple" field by parsing the field value as a JSON array. The
 * match succeeds when any non-empty element, turned into a string, equals the condition value.
 * Empty field text, an empty array, or text that is not a JSON array gives false.
 */
package com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol;

import android.text.TextUtils;

import com.android.ayplatform.activity.workflow.core.models.colorvalue.ColorValue;

import org.json.JSONArray;

/**
 * 名    称：包含
 * 表达式：包含
 */

public class ContainSymbol implements Symbol {
    @Override
    public boolean match(ColorValue fieldValue, ColorValue conditionValue) {
        if ("包含".equals(conditionValue.getSymbol())&&"multiple".equals(fieldValue.getType())) {
            if (!TextUtils.isEmpty(fieldValue.getValue())) {
                try {
                    JSONArray arrays = new JSONArray(fieldValue.getValue());
                    if (arrays == null || arrays.length() <= 0) {
                        return false;
                    }

                    String value = conditionValue.getValue();
                    // Elements are compared as strings, so a numeric element 5 matches the
                    // condition value "5".
                    for (int i = 0; i < arrays.length(); i++) {
                        String id = arrays.get(i).toString();
                        if (TextUtils.isEmpty(id)) continue;
                        if (id.equals(value)) return true;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        return false;
    }
}
