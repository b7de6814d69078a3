/*
 * Builds a user's avatar URL from the photo request base plus uid and eid, passed through
 * replaceUrl. The shorter overloads read eid from the cache under CacheKey_USER_ENT_ID.
 */
package com.android.ayplatform.utils;

import com.android.ayplatform.config.BaseInfo;
import com.altano.base.cache.Cache;

/**
 * 加载用户头像过程
 */

public class LoadAvatarUtils {

    public static String getLoadAvatarUrl(String uid, String eid, boolean hasDateParams) {
        String url = com.galveza.utils.Utils.replaceUrl(BaseInfo.REQ_USER_LOAD_PHOTO + uid + "/" + eid);
        // Appending the current time in milliseconds makes each such call yield a different URL.
        if (hasDateParams) {
            url += "?" + System.currentTimeMillis();
        }
        return url;

    }

    public static String getLoadAvatarUrl(String uid, String eid) {
        return getLoadAvatarUrl(uid, eid, false);
    }

    public static String getLoadAvatarUrl(String uid) {
        String eid = (String) Cache.get("CacheKey_USER_ENT_ID");
        return getLoadAvatarUrl(uid, eid);
    }


    public static String getAvatarUrlWithTime(String uid) {
        String eid = (String) Cache.get("CacheKey_USER_ENT_ID");
        return getLoadAvatarUrl(uid, eid, true);
    }
}
