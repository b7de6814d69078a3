/*
 * Stand-in for the Umeng share and third-party sign-in service (not served here; a sign-in/share service is not
 * rebuilt): no third-party app is installed on this host, so sign-in and sharing report that they are not available.
 */
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
