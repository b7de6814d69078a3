/*
 * Reads the extra string of a Rong IM text message and can parse it as JSON into a given class
 * with fastjson.
 */
package com.galveza.work_world.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongMessageUtil {
	public static String getExtra(Message message) {
		MessageContent mc = message.getContent();
		if (mc instanceof TextMessage) {
			// Other content types and empty extras give an empty string.
			String extra = ((TextMessage) mc).getExtra();
			if (!TextUtils.isEmpty(extra)) {
				return extra;
			}
		}
		return "";
	}
	
	public static <T> T getExtra(Message message, Class<T> clazz) {
		String data = getExtra(message);
		try {
			if (!TextUtils.isEmpty(data)) {
				return JSON.parseObject(data, clazz);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
