/*
 * Removes every plain space and one further literal character from text; null or empty input
 * returns "".
 */
package com.android.ayplatform.activity.workflow.core.utils;

import android.text.TextUtils;

public class RichTextUtil {

	public static String filterValue(String value) {

		if (TextUtils.isEmpty(value)) return "";

		value = value.replace(" ", "");
		value = value.replace("￼", "");

		return value;
	}

}
