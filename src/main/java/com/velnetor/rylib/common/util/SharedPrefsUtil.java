/*
 * Singleton for reading and writing the private "jrmf" preferences file. Every call looks the file
 * up again from the given context, so no context is held.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（与 SharedPrefs 同一个文件）
 */
public class SharedPrefsUtil {
    private static final SharedPrefsUtil instance = new SharedPrefsUtil();

    public static SharedPrefsUtil getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        // Same name and mode as SharedPrefs, so values written through either class are visible to
        // both.
        return context.getSharedPreferences("jrmf", Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public void put(Context context, String key, String value) {
        // apply writes to disk asynchronously, but a later getString in the same process already
        // sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * defValue is returned when the key is absent. Reading a key stored as an int throws
     * ClassCastException.
     */
    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
