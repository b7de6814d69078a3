/*
 * Toggles a LinearLayout's middle dividers. The layout still needs a divider drawable for any
 * divider to appear.
 */
package com.galveza.util;

import android.widget.LinearLayout;

/**
 * 控件显示辅助。
 */
public class ViewUtil {

    /**
     * 编辑状态下显示子项之间的分割线，否则隐藏。
     */
    public static void showOrHideDivider(LinearLayout layout, boolean show) {
        layout.setShowDividers(show ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
    }
}
