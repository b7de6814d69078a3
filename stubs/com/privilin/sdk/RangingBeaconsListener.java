/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  told the beacons heard in the ranged region.
 */
package com.privilin.sdk;

import com.privilin.sdk.locate.SKYRegion;

import java.util.List;

public interface RangingBeaconsListener {
    void onRangedBeacons(SKYRegion skyRegion, List list);

    void onRangedBeaconsMultiIDs(SKYRegion skyRegion, List list);

    void onRangedNearbyBeacons(SKYRegion skyRegion, List list);
}
