/*
 * Turns icon names into characters, using a JSON asset that maps each name to a hex code. Each
 * instance reads its asset once in the constructor, strips "&#x" from every code and keeps the
 * resulting map. getIcon parses a code as hex and returns that code point as a string. getInstance
 * lazily creates one shared instance for icon.txt, and setFontStrategy keeps one instance per
 * asset name; both methods are synchronized on the class.
 */
package com.galveza.fontlib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import android.app.ActivityThread;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * font 字体图标工具类
 */

public class FontIconUtil {

    /**
     * 字体策略：各自的图标名到编码的对照表（assets 下的文件名），与同前缀的 iconfont.ttf 配套。
     */
    public static final String AyStrategy = "qyicon.txt";
    public static final String TabFontStrategy = "tabicon.txt";

    public static FontIconUtil fontIconUtil = null;
    private static final HashMap<String, FontIconUtil> strategies = new HashMap<>();
    private HashMap<String, String> map;
    private final String iconFile;

    private FontIconUtil(String iconFile) {
        this.iconFile = iconFile;
        map = new HashMap<>();
        // Any parse error is caught inside getIconMap, and getIcon returns "" while map is null or
        // empty.
        getIconMap(getIconText());
    }

    public synchronized static FontIconUtil getInstance() {
        if (fontIconUtil == null) {
            fontIconUtil = new FontIconUtil("icon.txt");
        }
        return fontIconUtil;
    }

    public synchronized static FontIconUtil setFontStrategy(String strategy) {
        FontIconUtil util = strategies.get(strategy);
        if (util == null) {
            util = new FontIconUtil(strategy);
            strategies.put(strategy, util);
        }
        return util;
    }

    /**
     * Reads the whole icon file asset as UTF-8 text. Returns null if the asset cannot be opened or
     * read.
     */
    private String getIconText() {
        InputStream inputStream = null;
        String jsonString = null;
        try {
            inputStream = ActivityThread.currentApplication().getAssets().open(iconFile);
            // The buffer is sized from available() and filled by a single read call, then decoded
            // as UTF-8.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            jsonString = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private void getIconMap(String data) {
        try {
            map = JSON.parseObject(data, HashMap.class);
            // Putting a new value under an existing key does not change the HashMap's structure,
            // so rewriting entries inside this loop is allowed. Example: "&#xf015" becomes "f015".
            for (String key : map.keySet()) {
                String value = map.get(key);
                value = value.replace("&#x", "");
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getIcon(String type) {
        if (map == null || map.size() == 0) return "";
        String code = map.get(type);
        int hex = 0;
        if (code != null) {
            hex = getHexByString(code);
            return getIconByUnicode(hex);
        }
        return "";
    }

    /**
     * Empty or non-hex text gives 0, which getIconByUnicode turns into "".
     */
    private int getHexByString(String s) {
        int n = 0;
        if (!TextUtils.isEmpty(s))
            try {
                n = Integer.parseInt(s, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return n;
    }


    private String getIconByUnicode(int unicode) {
        return unicode != 0 ? new String(Character.toChars(unicode)) : "";
    }


}
