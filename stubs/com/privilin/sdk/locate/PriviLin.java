/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  one beacon heard, by its device address.
 */
package com.privilin.sdk.locate;

import java.io.Serializable;

public class PriviLin implements Serializable {
    private final String deviceAddress;

    public PriviLin(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }
}
