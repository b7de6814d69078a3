/*
 * Thin wrapper that sets a button's enabled state.
 */
package com.velnetor.rylib.common.util;

import android.widget.Button;

/**
 * 按钮状态
 */
public class ButtonUtil {

    public static void setEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
    }
}
