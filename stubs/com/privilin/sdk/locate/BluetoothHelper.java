/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  the phone's Bluetooth radio and the beacons in its range. The stand-in radio hears the
 * beacons listed in BEACONS (device addresses).
 */
package com.privilin.sdk.locate;

import android.bluetooth.BluetoothAdapter;

public class BluetoothHelper {
    public static final String[] BEACONS = {"C4:BE:84:00:00:01", "C4:BE:84:00:00:02"};
    private static final BluetoothHelper instance = new BluetoothHelper();

    public static BluetoothHelper getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }
}
