/*
 * Stand-in for the Baidu location SDK (not served): a device with no positioning; start() reports the location
 * from the settings stub.map.latitude and stub.map.longitude (system properties) to the listeners.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("stub.map.latitude", "39.9087")),
                Double.parseDouble(System.getProperty("stub.map.longitude", "116.3975")));
        for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
