/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  tells the manager's callback when the scan service is bound or lost.
 */
package com.privilin.sdk.locate;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BleServiceConnection implements ServiceConnection {
    private final PriviLinManager manager;

    BleServiceConnection(PriviLinManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        BleScanService.bound = true;
        if (manager.scanServiceStateCallback != null) manager.scanServiceStateCallback.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BleScanService.bound = false;
        if (manager.scanServiceStateCallback != null) manager.scanServiceStateCallback.onServiceDisconnected();
    }
}
