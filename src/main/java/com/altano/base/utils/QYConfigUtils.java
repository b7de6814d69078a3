/*
 * Reads configured text, image and component values from Cache by adding a fixed prefix to the
 * key.
 */
package com.altano.base.utils;

import com.altano.base.cache.Cache;

/**
 * 可动态配置的文字、图片和开关：启动时从服务器取回，按 "message_"、"image_"、"component_" 前缀存入 Cache。
 */
public class QYConfigUtils {

    /**
     * The key gets a prefix, so getMessage("title") reads "message_title", and a missing entry
     * gives "".
     */
    public static String getMessage(String key) {
        return Cache.get("message_" + key, "");
    }

    public static String getImage(String key) {
        return Cache.get("image_" + key, "");
    }

    /**
     * Unlike the other two getters, no default is passed, so a missing entry gives whatever the
     * one-argument Cache.get returns.
     */
    public static String getComponent(String key) {
        return Cache.get("component_" + key);
    }
}
