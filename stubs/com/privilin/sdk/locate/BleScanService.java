/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  the scan service the manager binds; the stand-in radio scans while it is bound.
 */
package com.privilin.sdk.locate;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BleScanService extends Service {
    static volatile boolean bound;

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
