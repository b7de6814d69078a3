/*
 * Stand-in for the Baidu location SDK (not served): a plain location source with no device. Started, it reports one
 * location from the settings stub.location.latitude, stub.location.longitude and stub.location.address (system
 * properties) to its listeners.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
