/*
 * Stand-in for the Baidu location SDK (not served): a plain location source with no device. Started, it reports one
 * location from the settings stub.location.latitude, stub.location.longitude and stub.location.address (system
 * properties) to its listeners.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String address;

    public BDLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return address;
    }
}
