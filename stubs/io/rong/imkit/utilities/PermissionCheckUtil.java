/*
 * Stand-in for the RongCloud IM SDK (not served here): permission checks of the input's plugins.
 */
package io.rong.imkit.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionCheckUtil {

    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Joins the refused permission names with ", ". RongCloud's version builds a readable message
     * from the permissions' labels instead.
     */
    public static String getNotGrantedPermissionMsg(Context context, String[] permissions, int[] grantResults) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) s.append(s.length() == 0 ? "" : ", ").append(permissions[i]);
        }
        return s.toString();
    }
}
