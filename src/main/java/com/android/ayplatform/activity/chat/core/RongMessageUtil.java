/*
 * Reads the extra string attached to a Rong text message and can parse it as JSON into a
 * caller-given type. Other content types, and empty extras, are treated as having no extra.
 */
package com.android.ayplatform.activity.chat.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongMessageUtil {
    /**
     * Returns the extra of a TextMessage. Non-text content, or a null or empty extra, gives "", so
     * callers never get null.
     */
    public static String getExtra(Message message){
        String extra = "";
        MessageContent content = message.getContent();
        if (content instanceof TextMessage) {
            extra = ((TextMessage) content).getExtra();
            if (TextUtils.isEmpty(extra)) {
                return "";
            } else {
                return extra;
            }
        } else {
            return "";
        }
    }

    /**
     * Parses the extra as JSON into clazz. Returns null when the extra is empty or fastjson
     * throws.
     */
    public static <T> T getExtra(Message message, Class<T> clazz){
        String extra = getExtra(message);
        try {
            return TextUtils.isEmpty(extra)?null:JSON.parseObject(extra,clazz);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
