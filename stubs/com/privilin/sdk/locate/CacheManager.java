/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  the beacons heard, each with the time it was last heard; a beacon not heard for the
 * cache time counts as lost.
 */
package com.privilin.sdk.locate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CacheManager {
    private static final CacheManager instance = new CacheManager();
    private final Map<String, Long> heard = new LinkedHashMap<>();
    private int cacheTimeMillisecond = 5000;

    public static CacheManager getInstance() {
        return instance;
    }

    public synchronized void clear() {
        heard.clear();
    }

    public synchronized void setCacheTimeMillisecond(int cacheTimeMillisecond) {
        this.cacheTimeMillisecond = cacheTimeMillisecond;
    }

    synchronized void put(String deviceAddress) {
        heard.put(deviceAddress, System.currentTimeMillis());
    }

    synchronized List<PriviLin> beacons() {
        List<PriviLin> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Long> e : heard.entrySet()) {
            if (now - e.getValue() < cacheTimeMillisecond) list.add(new PriviLin(e.getKey()));
        }
        return list;
    }
}
