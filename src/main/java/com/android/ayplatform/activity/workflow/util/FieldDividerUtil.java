/*
 * Switches a LinearLayout between drawing dividers only between its children and drawing none, by
 * one flag.
 */
package com.android.ayplatform.activity.workflow.util;

import android.widget.LinearLayout;

public class FieldDividerUtil {
	
	public static void showOrHideDivider(LinearLayout layout,boolean show) {
		if (show) {
			layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		} else {
			layout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		}
	}
	
}
