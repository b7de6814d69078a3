/*
 * Defines storage key strings. The first eight start with HEAD, e.g. "CacheKey_USER_ID"; the last
 * four are bare strings.
 */
package com.altano.appresource.config;

public class CacheKey {
    /**
     * Changing HEAD renames every prefixed key, so values saved under the old names would no
     * longer be found.
     */
    public static final String HEAD = "CacheKey_";

    public static final String USER = HEAD + "USER";
    public static final String USER_ID = HEAD + "USER_ID";
    public static final String USER_ENT_ID = HEAD + "USER_ENT_ID";

    public static final String KEY_CAN_USER_CALL = HEAD + "CAN_USER_CALL";
    public static final String KEY_OFFLINE_NOTICE = HEAD + "offline_notice";
    public static final String LOGIN_USER_ID = HEAD + "login_userid";
    public static final String SAVE_LOGIN_PASSWORD = HEAD + "login_password";
    public static final String SAVE_LOGIN_NAME = HEAD + "login_name";
    /**
     * Unlike the keys above, this one and the three after it carry no HEAD prefix.
     */
    public static final String AI_NEED_NOTICE = "ai_need_notice";// AI 需要的信息
    public static final String WORK_WORLD_UNREAD_COUNT = "work_unread_count";// 未读总数

    public static final String AVATAR = "avatar";

    public static final String MICRO_SERVICE_TOKEN = "microServiceToken";
}
