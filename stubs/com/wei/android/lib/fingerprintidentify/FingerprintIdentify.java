/*
 * Stand-in for the fingerprint library (not served here; a device is not rebuilt): this host has no fingerprint
 * sensor, so fingerprint identification is never enabled and the app takes its password paths.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

public class FingerprintIdentify {

    public FingerprintIdentify(Context context, BaseFingerprint.FingerprintIdentifyExceptionListener listener) {
    }

    /** No sensor on this host. */
    public boolean isFingerprintEnable() {
        return false;
    }

    /** Without a sensor identification can't start: it ends at once as failed. */
    public void startIdentify(int maxAvailableTimes, BaseFingerprint.FingerprintIdentifyListener listener) {
        listener.onFailed(false);
    }

    public void cancelIdentify() {
    }
}
