/*
 * Server status code constants: two values count as success, and one demands a forced client
 * upgrade.
 */
package com.android.ayplatform.http;

public class AyResponseCode {
    /**
     * 这里是服务端返回的成功状态码
     */
    public static final int CODE_SUCCESS1 = 200;
    public static final int CODE_SUCCESS2 = 1200;

    /**
     * 这里是服务端返回的需要客户端更新状态码
     */
    public static final int CODE_FORCED_UPGRADE = 2101;
}
