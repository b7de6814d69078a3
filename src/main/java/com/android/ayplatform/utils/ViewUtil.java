package com.android.ayplatform.utils;

import android.os.Build;
import android.widget.TextView;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Sets the cursor drawable of an edit text where the platform has a setter for it (API 29+).
     */
    public static void setEditCursorDrawable(TextView editText, int drawableRes) {
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(drawableRes);
        }
    }
}
