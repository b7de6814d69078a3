/*
 * Holds the two status values that response parsers compare against to detect success.
 */
package com.galveza.work_world.http;

/**
 * 响应码管理类
 */
public class AyResponseCode {
    //有的接口成功标志是200有些则是1200
    public static final int CODE_SUCCESS1 = 200;
    public static final int CODE_SUCCESS2 = 1200;


}
