/*
 * Tells whether a list data URL starts with one of four fixed endpoint paths under BaseInfo.URL.
 * Matching is by prefix, so query strings after those paths still match.
 */
package com.android.ayplatform.activity.info.utils;

import com.android.ayplatform.config.BaseInfo;

public class ListUrlFilterUtil {
    public static boolean isSpecificUrl(String listDataUrl){
        return listDataUrl.startsWith(BaseInfo.URL + "/api2/uiengine/config")
                || listDataUrl.startsWith(BaseInfo.URL + "/api/information/data/label/isMobile/android")
                || listDataUrl.startsWith(BaseInfo.URL + "/api2/data/workflow/getinstance")
                || listDataUrl.startsWith(BaseInfo.URL + "/api/form/form/group");
    }
}
