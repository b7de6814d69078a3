/*
 * Stand-in for the Umeng share and third-party sign-in service (not served here; a sign-in/share service is not
 * rebuilt): no third-party app is installed on this host, so sign-in and sharing report that they are not available.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA media);

    void onComplete(SHARE_MEDIA media, int action, Map<String, String> data);

    void onError(SHARE_MEDIA media, int action, Throwable t);

    void onCancel(SHARE_MEDIA media, int action);
}
