/*
 * Thin wrapper that sets whether a view takes clicks.
 */
package com.velnetor.rylib.common.util;

import android.view.View;

/**
 * 控件状态
 */
public class ViewUtil {

    public static void setClickable(View view, boolean clickable) {
        view.setClickable(clickable);
    }
}
