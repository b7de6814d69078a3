/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  one scan tick: while the scan service is bound, the beacons the radio hears go into
 * the cache, and the ranging listener gets those still heard.
 */
package com.privilin.sdk.locate;

import java.util.TimerTask;

class ScanTask extends TimerTask {
    private final PriviLinManager manager;

    ScanTask(PriviLinManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!BleScanService.bound) return;
        for (String address : BluetoothHelper.BEACONS) CacheManager.getInstance().put(address);
        if (manager.rangingEnabled && manager.region != null && manager.rangingBeaconsListener != null) {
            manager.rangingBeaconsListener.onRangedBeacons(manager.region, CacheManager.getInstance().beacons());
        }
    }
}
