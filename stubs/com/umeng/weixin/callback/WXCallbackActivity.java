/*
 * Stand-in for the Umeng share and third-party sign-in service (not served here; a sign-in/share service is not
 * rebuilt): no third-party app is installed on this host, so sign-in and sharing report that they are not available.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/** The WeChat callback screen: with no WeChat on this host there is nothing to hand back, so it closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
