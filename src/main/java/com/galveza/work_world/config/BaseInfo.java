/*
 * Shared constants for requests: relative endpoint paths built on the "api2" prefix, plus a base
 * URL read from the app cache and a photo URL prefix built from it. Both cache-derived fields are
 * set once, when the class is initialized. The cache must therefore hold "app_url" before this
 * class is first used, and a later change to URI does not rebuild REQ_USER_LOAD_PHOTO.
 */
package com.galveza.work_world.config;

import com.altano.base.cache.Cache;

public class BaseInfo {

    public static final String API2 = "api2";
    public static final String API="api";

    //接口请求url
    public static final String WORK_WORLD_SEND_POST = API2 + "/chat/coterie/posts/sendpost";
    public static final String WORK_WORLD_GET_POST = API2 + "/chat/coterie/posts/getposts";
    private static final String WORK_WORLD_POST = API2 + "/chat/coterie";
    public static final String WORK_WORLD_POST_DELETE = API2 + "/chat/coterie/posts/deletepost";
    public static final String WORK_WORLD_POST_PRAISE = API2 + "/chat/coterie/praise";
    public static final String WORK_WORLD_POST_COMMENT = API2 + "/chat/coterie/comment/sendcomment";//发布评论
    public static final String WORK_WORLD_POST_COMMENT_DELETE = API2 + "/chat/coterie/comment/deletecomment";//删除评论
    public static final String WORK_WORLD_GET_MSG_LIST = API2 + "/chat/coterie/notice";//获取消息
    public static final String FIELD_DEFAULT_VALUE = API2 + "/user/info";//字段默认值

    public static final String REQ_USER_DATA = API2 + "/user/data";

    public static String URI = (String) Cache.get("app_url");

    public static String REQ_USER_LOAD_PHOTO =  BaseInfo.URI + "/api/user/avatar/show/120/120/";

}
