/*
 * Lazily created shared LinkMovementMethod for TextViews with clickable spans, so each view need
 * not allocate its own.
 */
package com.galveza.work_world.utils;

import android.text.method.LinkMovementMethod;

/**
 * 让文字中的可点击片段(链接、@人)响应点击, 全局一个实例
 */
public class LinkMethod extends LinkMovementMethod {

    private static LinkMethod instance;

    public static LinkMethod getInstance() {
        if (instance == null) {
            instance = new LinkMethod();
        }
        return instance;
    }
}
