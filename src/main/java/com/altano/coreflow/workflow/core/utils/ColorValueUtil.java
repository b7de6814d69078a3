/*
 * Picks a display color for a field value from rules parsed out of a JSON "column_color" array.
 * cacheColorValue stores the parsed rules in Cache under a tag chosen by the caller.
 * getMatchColorValue scans such a list for entries on the same table and field, then asks the
 * Symbol registered for each entry's symbol whether the value satisfies it. The remaining helpers
 * build or recolor rounded backgrounds from color strings.
 */
package com.altano.coreflow.workflow.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.cache.Cache;
import com.altano.base.utils.DensityUtil;
import com.altano.coreflow.workflow.core.models.colorvalue.ColorValue;
import com.altano.coreflow.workflow.core.models.colorvalue.symbol.Symbol;
import com.galveza.util.DrawableUtil;

import java.util.List;

public class ColorValueUtil {

    public static void cacheColorValue(JSONObject object, String tag) {
        // Without a column_color key nothing is stored, so any list already cached under the same
        // tag stays in place.
        if (object.containsKey("column_color")) {
            List<ColorValue> colorValues = JSON.parseArray(object.getString("column_color"), ColorValue.class);
            Cache.put(tag, colorValues);
        }
    }

    public static ColorValue getMatchColorValue(ColorValue colorValue, List<ColorValue> colorValues) {
        ColorValue value = null;
        if (colorValues == null || colorValues.isEmpty() || colorValue == null) {
            return null;
        }
        // The loop never breaks, so the last matching entry wins: with rules "> 3" and then "> 5",
        // a value of 6 matches both and the second rule is returned.
        for (ColorValue realValue : colorValues) {
            if (colorValue.getTable().equals(realValue.getTable()) && colorValue.getField().equals(realValue.getField())) {
                if (matchSymbol(colorValue, realValue)) {
                    value = realValue;
                }
            }
        }

        return value;
    }

    private static boolean matchSymbol(ColorValue cv1, ColorValue cv2) {
        // The configured entry's symbol selects the comparison. An unknown symbol gives no match
        // rather than an exception.
        Symbol symbol = ColorValue.symbolMap.get(cv2.getSymbol());
        if (symbol != null) {
            return symbol.match(cv1, cv2);
        } else {
            return false;
        }
    }

    public static String getConditionKey(Class clazz) {
        return clazz.getName();
    }

    /**
     * 按给定颜色创建圆角为3dp的背景
     */
    public static Drawable getDrawable(Context context, String redColor) {
        return DrawableUtil.createDrawable(redColor, DensityUtil.dip2px(context, 3F));
    }

    public static void setDrawableColor(GradientDrawable drawable, String colorValue) {
        // Color.parseColor throws IllegalArgumentException for a color string it does not
        // recognise.
        int RGBA = Color.parseColor(colorValue);
        drawable.setColor(RGBA);
    }
}
