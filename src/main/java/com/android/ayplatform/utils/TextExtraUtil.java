/*
 * Resolves a font-icon name to a string resource id and supplies the icon typeface from the
 * assets. A name maps to fa_ plus the name with hyphens turned into underscores, so "arrow-up"
 * becomes fa_arrow_up. Ids are cached in a static map, and unknown, empty or "null" names fall
 * back to fa_file_text_o.
 */
package com.android.ayplatform.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 字体图标相关工具方法
 */

public class TextExtraUtil {

    private static HashMap<String, Integer> strMap = new HashMap<>();

    public static int getStringId(Context ctx, String iconText) {
        int num = 0;
        if (!TextUtils.isEmpty(iconText) && !"null".equals(iconText)) {
            String stringName = "fa_" + iconText.replace("-", "_");
            if (strMap.containsKey(stringName)) {
                num = strMap.get(stringName);
            } else {
                num = ctx.getResources().getIdentifier(stringName, "string", ctx.getPackageName());
                // Only ids that were found are cached, so a missing name is looked up again on
                // every call. The fallback id, by contrast, is cached even when it is 0.
                if (num != 0) {
                    strMap.put(stringName, num);
                }
            }
        }
        if (num == 0) {
            String stringName = "fa_file_text_o";
            if (strMap.containsKey(stringName)) {
                num = strMap.get(stringName);
            } else {
                num = ctx.getResources().getIdentifier(stringName, "string", ctx.getPackageName());
                strMap.put(stringName, num);
            }
        }
        return num;
    }

    public static Typeface getTypeface(Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(), "fontawesomewebfont.ttf");
    }
}
