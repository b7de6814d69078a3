/*
 * Singleton that writes ints to the private preferences file "jrmf", the same file SharedPrefsUtil
 * uses.
 */
package com.velnetor.rylib.common.util;

import android.content.Context;

/**
 * 本地存储
 */
public class SharedPrefs {
    private static final SharedPrefs instance = new SharedPrefs();

    public static SharedPrefs getInstance() {
        return instance;
    }

    public void put(Context context, String key, int value) {
        // apply() updates memory at once and writes to disk in the background, without reporting a
        // result.
        context.getSharedPreferences("jrmf", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
