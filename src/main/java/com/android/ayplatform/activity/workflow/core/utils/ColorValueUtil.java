/*
 * Helpers for conditional column colouring. cacheColorValue parses the "column_color" rules from a
 * config object and stores them in Cache under a caller-chosen key. getMatchColorValue looks up
 * the rule for a given value by table, field and the comparison symbols in ColorValue.symbolList.
 * The remaining methods turn a colour string into a drawable or apply it to one.
 */
package com.android.ayplatform.activity.workflow.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.ayplatform.activity.workflow.core.models.colorvalue.ColorValue;
import com.android.ayplatform.activity.workflow.core.models.colorvalue.symbol.Symbol;
import com.galveza.util.DrawableUtil;
import com.altano.base.cache.Cache;
import com.galveza.utils.DensityUtil;

import java.util.List;

public class ColorValueUtil {

    public static void cacheColorValue(JSONObject expendConfigJson, String cacheKey) {
        // Without the key nothing is parsed and nothing is written to the cache.
        if (expendConfigJson.containsKey("column_color")) {
            //解析出 columnColor，并缓存
            List<ColorValue> colorValueList = JSON.parseArray(expendConfigJson.getString("column_color"), ColorValue.class);
            Cache.put(cacheKey, colorValueList);
        }
    }

    /**
     * 获取当前value
     */
    public static ColorValue getMatchColorValue(ColorValue value, List<ColorValue> colorValueList) {

        ColorValue target = null;

        // A null or empty rule list, or a null value, yields null.
        if (colorValueList == null || colorValueList.isEmpty() || value == null) {
            return target;
        }
        // The loop does not stop at the first hit, so the last matching rule in list order wins;
        // if rules 1 and 3 both match, rule 3 is returned.
        for (ColorValue colorValue : colorValueList) {

            // The value's table and field must be non-null, since equals is called on them.
            if (value.getTable().equals(colorValue.getTable()) &&
                    value.getField().equals(colorValue.getField()) &&
                    matchSymbol(value, colorValue)) {
                target = colorValue;
            }
        }
        return target;
    }


    private static boolean matchSymbol(ColorValue value, ColorValue other) {
        // True as soon as any symbol in the shared ColorValue.symbolList accepts the pair; false
        // when none does or the list is empty.
        for (Symbol symbol : ColorValue.symbolList) {
            if (symbol.match(value, other)) {
                return true;
            }
        }
        return false;
    }


    public static String getConditionKey(Class cls) {
        return cls.getName();
    }


    public static Drawable getDrawable(Context context, String color) {
        // Converts 3dp to pixels for the current screen density before handing it to
        // createDrawable.
        int dp = DensityUtil.dip2px(context, 3.0F);
        return DrawableUtil.createDrawable(color, dp);
    }


    public static void setDrawableColor(GradientDrawable drawable, String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        drawable.setColor(Color.parseColor(color));
    }
}
