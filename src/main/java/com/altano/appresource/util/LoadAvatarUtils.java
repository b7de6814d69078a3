/*
 * Builds avatar URLs as REQ_USER_LOAD_PHOTO + userId + "/" + enterpriseId, passed through
 * UrlUtil.replaceUrl. The one-argument overloads take the enterprise id from the cached
 * CacheKey_USER_ENT_ID.
 */
package com.altano.appresource.util;

import com.altano.appresource.config.BaseInfo;
import com.altano.base.cache.Cache;

public class LoadAvatarUtils {

    public static String getLoadAvatarUrl(String userId, String friendRelationEntId,boolean needTime) {
        String url = UrlUtil.replaceUrl(BaseInfo.REQ_USER_LOAD_PHOTO + userId + "/" + friendRelationEntId);
        // Appends the current millis as a query string, so each call yields a distinct URL, for
        // example ".../u1/e1?" followed by the time.
        if(needTime){
            url+="?"+ System.currentTimeMillis();
        }
        return url;
    }

    public static String getLoadAvatarUrl(String userId, String friendRelationEntId) {
        return getLoadAvatarUrl(userId,friendRelationEntId,false);
    }

    public static String getLoadAvatarUrl(String userId) {
        return getLoadAvatarUrl(userId, (String) Cache.get("CacheKey_USER_ENT_ID"));
    }
    public static String getAvatarUrlWithTime(String userId) {
        return getLoadAvatarUrl(userId, (String) Cache.get("CacheKey_USER_ENT_ID"),true);
    }


}
