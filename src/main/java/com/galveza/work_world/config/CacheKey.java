/*
 * String keys for cached login and user values; all but MICRO_SERVICE_TOKEN share the "CacheKey_"
 * prefix, so that key is stored under its bare name.
 */
package com.galveza.work_world.config;

public class CacheKey {
    public static final String HEAD = "CacheKey_";

    public static final String LOGIN_USER_ID = HEAD + "login_userid";
    public static final String SAVE_LOGIN_NAME = HEAD + "login_name";
    public static final String SAVE_LOGIN_PASSWORD = HEAD + "login_password";
    public static final String USER_ENT_ID = HEAD + "USER_ENT_ID";
    public static final String USER_ID = HEAD + "USER_ID";
    public static final String USER = HEAD + "USER";
    public static final String MICRO_SERVICE_TOKEN = "microServiceToken";

}
