/*
 * Integer codes for normal and detail post requests, plus a limit of 9.
 */
package com.galveza.work_world.config;

public class REQ_POST_ACTION {
    //请求帖子留言的代号
    public static final int POST_ACTION_NORMAL = 0;//普通请求
    public static final int POST_ACTION_DETAIL = 1;//帖子详情
    public static final int MAX_PIC_SIZE = 9;
}
