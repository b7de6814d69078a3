/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  the regions being monitored.
 */
package com.privilin.sdk.locate;

import java.util.HashSet;
import java.util.Set;

class RegionMonitor {
    private final Set<SKYRegion> regions = new HashSet<>();

    synchronized void startMonitoring(SKYRegion region) {
        regions.add(region);
    }

    synchronized void stopMonitoring(SKYRegion region) {
        regions.remove(region);
    }

    synchronized int getMonitoredCount() {
        return regions.size();
    }
}
