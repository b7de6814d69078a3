/*
 * Gives the Android release string and this app's versionName.
 */
package com.altano.base.utils;

import android.content.Context;
import android.os.Build;

/**
 * 系统与应用版本。
 */
public class SystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and then "" is
            // returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
