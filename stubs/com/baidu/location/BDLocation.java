/*
 * Stand-in for the Baidu location SDK (not served): a located point.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address of the point, from the setting stub.map.address. */
    public String getAddrStr() {
        return System.getProperty("stub.map.address", "北京市东城区东长安街1号");
    }
}
