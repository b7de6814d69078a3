/*
 * Static fields shared by the whole process: department and user lists, a department-to-users map,
 * and string key constants.
 */
package com.android.ayplatform.proce;

import com.android.ayplatform.entiy.ORGDepartment;
import com.android.ayplatform.entiy.ORGUser;

import java.util.List;
import java.util.Map;

/**
 * Cache
 */
public class Cache {

    /**
     * 新联系人子部门人员
     */
    public static final String CACHE_NEW_CONTACT = "cache_dpt_user";
    public static final String CACHE_DPT = "cache_department";
    public static final String CACHE_USER = "cache_user";
    /**
     * These start as null, and clear() empties only the holders that already exist without
     * resetting them to null, so code that fills them must create the collections first.
     */
    public static Map<ORGDepartment, List<ORGUser>> cache_map = null;
    public static List<ORGDepartment> cache = null;
    public static List<ORGUser> cacheOrgUserList;

    /**
     * clear cache
     */
    public static void clear() {
        if (cache_map != null)
            cache_map.clear();
        if (cache != null)
            cache.clear();
        if (cacheOrgUserList != null)
            cacheOrgUserList.clear();
    }

}
