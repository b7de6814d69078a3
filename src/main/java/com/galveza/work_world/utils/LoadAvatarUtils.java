/*
 * Builds user avatar URLs from BaseInfo.REQ_USER_LOAD_PHOTO plus the user id and enterprise id.
 * When no enterprise id is given, it takes one from the cache.
 */
package com.galveza.work_world.utils;

import com.altano.base.cache.Cache;
import com.galveza.utils.Utils;
import com.galveza.work_world.config.BaseInfo;

public class LoadAvatarUtils {
	public static String getLoadAvatarUrl(String userId, String entId, boolean withTime) {
		String url = Utils.replaceUrl(BaseInfo.REQ_USER_LOAD_PHOTO + userId + "/" + entId);
		// withTime appends the current millisecond clock as a query string, so each call yields a
		// different URL, e.g. .../u1/e1?12345.
		return withTime ? url + "?" + System.currentTimeMillis() : url;
	}

	public static String getLoadAvatarUrl(String userId, String entId) {
		return getLoadAvatarUrl(userId, entId, false);
	}

	public static String getLoadAvatarUrl(String userId) {
		String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
		return getLoadAvatarUrl(userId, entId);
	}

	public static String getAvatarUrlWithTime(String userId) {
		String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
		return getLoadAvatarUrl(userId, entId, true);
	}

}
