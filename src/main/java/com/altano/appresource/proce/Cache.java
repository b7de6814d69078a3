/*
 * Static, process-wide holders for department and user lists, a department-to-users map, and
 * string keys naming cached and temporary entries. Any code can read or replace the fields, and
 * clear empties them.
 */
package com.altano.appresource.proce;

import com.altano.appresource.entity.ORGDepartment;
import com.altano.appresource.entity.ORGUser;

import java.util.List;
import java.util.Map;

public class Cache {
    public static Map<ORGDepartment, List<ORGUser>> cache_map;
    public static List<ORGDepartment> cache;
    public static List<ORGUser> cacheOrgUserList;
    /**
     * Empties the collections in place rather than setting them to null, so references held
     * elsewhere also see empty contents. Fields that were never assigned stay null and are
     * skipped.
     */
    public static void clear(){
        if (cache_map != null) {
            cache_map.clear();
        }
        if (cache != null) {
            cache.clear();
        }
        if (cacheOrgUserList != null) {
            cacheOrgUserList.clear();
        }
    }




    public static final String TEMP_POST_AT_LIST = "post_at_list";

    public static final String TEMP_POST_KEY = "post_temp";

    public static final String CACHE_DPT = "cache_department";

    public static final String CACHE_USER = "cache_user";

    public static final String CACHE_NEW_CONTACT = "cache_dpt_user";

}
