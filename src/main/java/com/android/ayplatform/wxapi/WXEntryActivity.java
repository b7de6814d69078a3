/*
 * Adds nothing; all behavior comes from WXCallbackActivity of the Umeng library.
 */
package com.android.ayplatform.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
