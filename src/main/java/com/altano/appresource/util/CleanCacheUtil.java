/*
 * Clears session state held by the app: cookies, the cached user keys and microServiceToken, every
 * row of the AyEntOrgAction table through DBFlow, and the organisation data both in memory and in
 * three named cache files.
 */
package com.altano.appresource.util;

import android.content.Context;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.CookieUtil;
import com.altano.base.utils.FileUtil;
import com.galveza.db.entity.AyEntOrgAction;
import com.raizlabs.android.dbflow.sql.language.Delete;

public class CleanCacheUtil {


    public static void clearShareCache(Context context) {
        CookieUtil.clearCookies();
        // 清除缓存
        Cache.delete("CacheKey_USER");
        Cache.delete("CacheKey_USER_ID");
        Cache.delete("CacheKey_USER_ENT_ID");
        Cache.delete("CacheKey_login_userid");
        Cache.delete("microServiceToken");

        Delete.table(AyEntOrgAction.class);
        clearOrgCache(context);
    }

    public static void clearShareAndOrgCache(Context context) {
        clearShareCache(context);
        clearOrgCache(context);
    }

    /**
     * Uses the fully qualified proce.Cache, a different class from the imported base Cache used
     * above, then deletes the department, user and department-user cache files by name.
     */
    public static void clearOrgCache(Context context) {
        com.altano.appresource.proce.Cache.clear();
        FileUtil.deleteFile(context, "cache_department");
        FileUtil.deleteFile(context, "cache_user");
        FileUtil.deleteFile(context, "cache_dpt_user");
    }

}
