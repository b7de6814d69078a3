package com.galveza.appcenter.utils;

import android.text.TextUtils;
import android.widget.TextView;

import com.galveza.fontlib.FontIconUtil;

/**
 * Shows an app's font icon, by its icon name, in a TextView; an unknown or empty name shows the default
 * file icon.
 */
public class FontIconUtils {

    public static void setIconText(TextView view, String iconName) {
        String icon = TextUtils.isEmpty(iconName) ? "" : FontIconUtil.getInstance().getIcon(iconName);
        view.setText(TextUtils.isEmpty(icon) ? FontIconUtil.getInstance().getIcon("file-text-o") : icon);
    }
}
