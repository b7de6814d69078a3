/*
 * Numeric status codes checked against response status fields; WorkWorldServiceImpl accepts only
 * CODE_SUCCESS2 as success.
 */
package com.altano.appresource.http;

public class AyResponseCode {

    public static final int CODE_FORCED_UPGRADE = 2101;
    public static final int CODE_SUCCESS1 = 200;
    public static final int CODE_SUCCESS2 = 1200;
    // 用户模块操作成功
    public static final int USER_CODE_SUCCESS = 1000000;
}
