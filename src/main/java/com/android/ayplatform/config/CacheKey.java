/*
 * Defines key names, nearly all built as HEAD plus a suffix; for example, KEY_CAN_USER_CALL is
 * "CacheKey_CAN_USER_CALL". Every field is a compile-time constant, so classes using them hold
 * inlined copies and need recompiling after a change.
 */
package com.android.ayplatform.config;

public class CacheKey {
    //---------------------------------------- header ---------------------------------------------
    public final static String HEAD = "CacheKey_";
    //---------------------------------------- 其他 -----------------------------------------------
    public final static String KEY_CAN_USER_CALL = HEAD + "CAN_USER_CALL";
    /**
     * The only key without the HEAD prefix; its name is exactly "microServiceToken".
     */
    public final static String MICRO_SERVICE_TOKEN = "microServiceToken";
    public final static String KEY_OFFLINE_NOTICE = HEAD + "offline_notice";
    //---------------------------------------- 登录 -----------------------------------------------
    //自动登录、用户
    public final static String LOGIN_USER_ID = HEAD + "login_userid";
    public final static String SAVE_LOGIN_NAME = HEAD + "login_name";
    public final static String SAVE_LOGIN_PASSWORD = HEAD + "login_password";

    // ----------------------------------保存用户信息--------------------------------------
    public final static String USER = HEAD + "USER";
    public final static String USER_ID = HEAD + "USER_ID";
    public final static String USER_ENT_ID = HEAD + "USER_ENT_ID";
}
