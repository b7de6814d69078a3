/*
 * Matches the "不包含" condition on a "multiple" field whose value is a non-empty JSON array with no
 * element equal to the condition value. An empty field value, an empty array, a parse failure or a
 * found element each give false, so an empty selection never counts as not containing.
 */
package com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol;

import android.text.TextUtils;

import com.android.ayplatform.activity.workflow.core.models.colorvalue.ColorValue;

import org.json.JSONArray;

/**
 * 名    称：不包含
 */

public class NoContainSymbol implements Symbol {
    @Override
    public boolean match(ColorValue fieldValue, ColorValue conditionValue) {
        boolean match = false;
        if ("不包含".equals(conditionValue.getSymbol())&&"multiple".equals(fieldValue.getType())) {

            if (!TextUtils.isEmpty(fieldValue.getValue())) {
                try {
                    JSONArray arrays = new JSONArray(fieldValue.getValue());
                    if (arrays == null || arrays.length() <= 0) {
                        return false;
                    }
                    String value = conditionValue.getValue();
                    for (int i = 0; i < arrays.length(); i++) {
                        String id = arrays.get(i).toString();
                        if (TextUtils.isEmpty(id)) continue;
                        // match is still false at this point, so a found element returns false. It
                        // only becomes true after the loop ends without a hit.
                        if (id.equals(value)) return match;
                    }
                    match = true;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return match;
    }
}
