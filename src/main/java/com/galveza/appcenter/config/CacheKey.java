/*
 * Defines the key names the app uses to store and look up login and user values in its cache.
 */
package com.galveza.appcenter.config;

public class CacheKey {

    /**
     * This prefix is shared by every key below except MICRO_SERVICE_TOKEN, which has none.
     */
    public static final String HEAD = "CacheKey_";
    /** 保存已登录用户名 */
    public static final String SAVE_LOGIN_NAME = HEAD + "login_name";

    /** 保存已登录用户密码 */
    public static final String SAVE_LOGIN_PASSWORD = HEAD + "login_password";

    /** 保存已登录用户ID */
    public static final String LOGIN_USER_ID = HEAD + "login_userid";

    /** 用户对象信息*/
    public static final String USER = HEAD + "USER";

    /** 用户的id*/
    public static final String USER_ID = HEAD + "USER_ID";

    /** 用户的所属企业id*/
    public static final String USER_ENT_ID = HEAD + "USER_ENT_ID";

  /** 微服务token key */
  public static final String  MICRO_SERVICE_TOKEN = "microServiceToken";


}
